/*
 * Loot function that gives a signed copy its signature. It draws one ink colour from the loot
 * context's random source and uses that colour for a new closing page, for each lore line starting
 * with "Signed by ", and for a note in the item's custom data. The signer name from the codec's
 * "signer" field appears on both the page and the lore. A stack without book content still gets
 * its lore and custom data updated.
 */
package io.github.welvolix.biblio;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.network.Filterable;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemConditionalFunction;
import net.minecraft.world.level.storage.loot.functions.LootItemFunctionType;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/**
 * Picks a random ink at loot time, appends a signed-edition page when the book
 * has room for one, recolours the "Signed by" lore line and records the ink in
 * the item's custom data.
 */
public final class RandomSignatureFunction extends LootItemConditionalFunction {
    public static final MapCodec<RandomSignatureFunction> CODEC =
            RecordCodecBuilder.mapCodec(inst -> commonFields(inst)
                    .and(Codec.STRING.fieldOf("signer").forGetter(f -> f.signer))
                    .apply(inst, RandomSignatureFunction::new));

    /**
     * Eleven colours; nextInt(INKS.length) gives each an equal chance.
     */
    private static final ChatFormatting[] INKS = {
            ChatFormatting.DARK_BLUE, ChatFormatting.DARK_GREEN, ChatFormatting.DARK_AQUA,
            ChatFormatting.DARK_RED, ChatFormatting.DARK_PURPLE, ChatFormatting.BLUE,
            ChatFormatting.GREEN, ChatFormatting.AQUA, ChatFormatting.RED,
            ChatFormatting.LIGHT_PURPLE, ChatFormatting.GOLD,
    };

    private final String signer;

    public RandomSignatureFunction(List<LootItemCondition> conditions, String signer) {
        super(conditions);
        this.signer = signer;
    }

    @Override
    protected ItemStack run(ItemStack stack, LootContext context) {
        var ink = INKS[context.getRandom().nextInt(INKS.length)];

        var content = stack.get(DataComponents.WRITTEN_BOOK_CONTENT);
        // Only books under 100 pages get the extra page, so a 99-page book ends at 100 and a
        // 100-page book stays unchanged.
        if (content != null && content.pages().size() < 100) {
            var pages = new ArrayList<>(content.pages());
            // A bold brown heading, a blank line, then the signer in the rolled ink and italics.
            var page = Component.empty()
                    .append(Component.literal(center("Signed Edition"))
                            .withColor(0x6B542C)
                            .withStyle(ChatFormatting.BOLD))
                    .append(Component.literal("\n\n"))
                    .append(Component.literal(center(signer))
                            .withStyle(ink)
                            .withStyle(ChatFormatting.ITALIC));
            pages.add(Filterable.passThrough(page));
            stack.set(DataComponents.WRITTEN_BOOK_CONTENT, content.withReplacedPages(pages));
        }

        var lore = stack.getOrDefault(DataComponents.LORE, ItemLore.EMPTY);
        var lines = new ArrayList<>(lore.lines());
        for (int i = 0; i < lines.size(); i++) {
            // Matches on plain text, ignoring existing styling; every matching line is replaced,
            // not just the first.
            if (lines.get(i).getString().startsWith("Signed by ")) {
                lines.set(i, Component.literal("Signed by " + signer)
                        .withStyle(ink));
            }
        }
        // Written back even when no line matched.
        stack.set(DataComponents.LORE, new ItemLore(lines));
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            // getCompound yields an empty compound when the key is missing, so other keys already
            // under famous_books survive and only these two are overwritten.
            var roll = tag.getCompound("famous_books");
            roll.putString("signature_ink", ink.getName());
            roll.putBoolean("signature_randomized", true);
            tag.put("famous_books", roll);
        });
        return stack;
    }

    // Pads with leading spaces to roughly center text on a 19-character book line.
    private static String center(String text) {
        // "Signed Edition" has 14 characters, so (19 - 14) / 2 = 2 spaces; text of 19 or more
        // characters gets none.
        int pad = Math.max(0, (19 - text.length()) / 2);
        return " ".repeat(pad) + text;
    }

    @Override
    public LootItemFunctionType<RandomSignatureFunction> getType() {
        return Biblio.RANDOM_SIGNATURE.get();
    }
}
