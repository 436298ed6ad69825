/*
 * Lets a command limit which quality and signed variants of a loot table can roll, by holding a
 * selection in a thread-local for the duration of runSelected. Conditions tested on that thread
 * during the action see the selection; anywhere else they pass.
 */
package io.github.welvolix.biblio;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Set;
import java.util.function.IntSupplier;

import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemConditionType;

/**
 * Restricts loot variants to the quality/signature selection active for a
 * command run. Outside such a run every variant matches.
 */
public record CommandVariantCondition(String quality, boolean signed) implements LootItemCondition {
    public static final MapCodec<CommandVariantCondition> CODEC =
            RecordCodecBuilder.mapCodec(inst -> inst.group(
                    Codec.STRING.fieldOf("quality").forGetter(CommandVariantCondition::quality),
                    Codec.BOOL.fieldOf("signed").forGetter(CommandVariantCondition::signed)
            ).apply(inst, CommandVariantCondition::new));

    private static final ThreadLocal<Selection> ACTIVE = new ThreadLocal<>();

    /**
     * A null quality or signed leaves that attribute unrestricted.
     */
    private record Selection(String quality, Boolean signed) {}

    public static int runSelected(String quality, Boolean signed, IntSupplier action) {
        // One selection per thread: a nested run's finally would clear the outer selection too.
        if (ACTIVE.get() != null) {
            throw new IllegalStateException("Nested Biblio command selection");
        }
        ACTIVE.set(new Selection(quality, signed));
        try {
            return action.getAsInt();
        } finally {
            // Runs even when the action throws, so later loot on this thread is not left
            // restricted.
            ACTIVE.remove();
        }
    }

    @Override
    public boolean test(LootContext context) {
        var selection = ACTIVE.get();
        if (selection == null) {
            return true;
        }
        // Each attribute matches when it is unrestricted or equal; with selection ("q", null), any
        // variant of quality "q" passes, signed or not.
        return (selection.quality() == null || selection.quality().equals(quality))
                && (selection.signed() == null || selection.signed() == signed);
    }

    @Override
    public Set<LootContextParam<?>> getReferencedContextParams() {
        return Set.of();
    }

    @Override
    public LootItemConditionType getType() {
        return Biblio.COMMAND_VARIANT.get();
    }
}
