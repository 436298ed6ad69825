/*
 * Loot condition that passes a book entry unless the world's chest loot settings have it disabled;
 * the codec reads the book's loot table id from the "book" field.
 */
package io.github.welvolix.biblio;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemConditionType;

/**
 * True unless the world's chest loot settings have disabled this book.
 */
public record ChestEnabledCondition(ResourceLocation book) implements LootItemCondition {
    public static final MapCodec<ChestEnabledCondition> CODEC = RecordCodecBuilder.mapCodec(inst ->
            inst.group(ResourceLocation.CODEC.fieldOf("book").forGetter(ChestEnabledCondition::book))
                    .apply(inst, ChestEnabledCondition::new));

    @Override
    public boolean test(LootContext context) {
        // Fetches the settings through the level's server on every test; a table absent from the
        // catalog counts as enabled.
        return ChestLootSettings.get(context.getLevel().getServer()).isEnabled(book);
    }

    @Override
    public Set<LootContextParam<?>> getReferencedContextParams() {
        // Needs no loot context parameters beyond the level.
        return Set.of();
    }

    @Override
    public LootItemConditionType getType() {
        return Biblio.CHEST_ENABLED.get();
    }
}
