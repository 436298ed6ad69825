/*
 * Loot function that fills a written book's pages from a JSON resource named by its content field.
 * Each run reads and parses the resource again and turns every entry of its "pages" array into a
 * text component using the level's registries. Those pages replace the ones in the stack's written
 * book content, and the rest of that component is kept. Read failures are rethrown unchecked with
 * the path attached.
 */
package io.github.welvolix.biblio;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.network.Filterable;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.WrittenBookContent;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemConditionalFunction;
import net.minecraft.world.level.storage.loot.functions.LootItemFunctionType;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/**
 * Replaces the book's pages with those read from the bundled
 * /biblio/books/&lt;content&gt;.json payload, parsed with the level's registries.
 * A missing payload or page fails loudly.
 */
public final class LoadBookPagesFunction extends LootItemConditionalFunction {
    /**
     * commonFields supplies the optional loot conditions; content names the resource under
     * /biblio/books without the .json suffix.
     */
    public static final MapCodec<LoadBookPagesFunction> CODEC =
            RecordCodecBuilder.mapCodec(inst -> commonFields(inst)
                    .and(Codec.STRING.fieldOf("content").forGetter(f -> f.content))
                    .apply(inst, LoadBookPagesFunction::new));

    private final String content;

    public LoadBookPagesFunction(List<LootItemCondition> conditions, String content) {
        super(conditions);
        this.content = content;
    }

    @Override
    protected ItemStack run(ItemStack stack, LootContext context) {
        String path = "/biblio/books/" + content + ".json";
        // The leading slash makes the lookup absolute from the classpath root.
        try (InputStream input = LoadBookPagesFunction.class.getResourceAsStream(path)) {
            if (input == null) {
                throw new IllegalStateException("Missing Biblio book payload " + path);
            }
            JsonObject book = JsonParser.parseReader(new InputStreamReader(input, StandardCharsets.UTF_8)).getAsJsonObject();
            List<Filterable<Component>> pages = new ArrayList<>();
            for (JsonElement page : book.getAsJsonArray("pages")) {
                // Parsed against the level's registry access, which this component deserializer
                // takes.
                Component prepared = Component.Serializer.fromJson(page, context.getLevel().registryAccess());
                if (prepared == null) {
                    throw new IllegalStateException("Null page in Biblio payload " + path);
                }
                // passThrough stores the page with no separate filtered text.
                pages.add(Filterable.passThrough(prepared));
            }

            // Falls back to empty book content when the stack has none; otherwise title and other
            // fields carry over unchanged.
            var old = stack.getOrDefault(DataComponents.WRITTEN_BOOK_CONTENT, WrittenBookContent.EMPTY);
            stack.set(DataComponents.WRITTEN_BOOK_CONTENT, old.withReplacedPages(pages));
            return stack;
        } catch (IOException failure) {
            // Wraps the checked exception so run can keep its signature.
            throw new IllegalStateException("Unable to read Biblio book payload " + path, failure);
        }
    }

    @Override
    public LootItemFunctionType<LoadBookPagesFunction> getType() {
        return Biblio.LOAD_BOOK_PAGES.get();
    }
}
