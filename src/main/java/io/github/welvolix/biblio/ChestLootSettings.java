/*
 * Stores the chest loot enable bits per world as saved data on the overworld, creating an
 * all-enabled set on first access. Menus read a copy through enabledBits and write back through
 * apply, and loot conditions query isEnabled. Saving records the catalog size beside the bits so
 * that a later, larger catalog can tell which books are new.
 */
package io.github.welvolix.biblio;

import java.util.Arrays;
import java.util.BitSet;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * World-owned selection of canon books rolled by chests. Enabled by default.
 */
public final class ChestLootSettings extends SavedData {
    private static final String FILE_NAME = "biblio_catalog_loot";
    private static final SavedData.Factory<ChestLootSettings> FACTORY =
            new SavedData.Factory<>(ChestLootSettings::new, ChestLootSettings::load);

    /**
     * Indexed by catalog leaf; bits at or beyond the leaf count are kept clear.
     */
    private BitSet enabled = allEnabled();

    public static ChestLootSettings get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(FACTORY, FILE_NAME);
    }

    private static BitSet allEnabled() {
        var bits = new BitSet(ChestCatalog.LEAVES.size());
        bits.set(0, ChestCatalog.LEAVES.size());
        return bits;
    }

    public static ChestLootSettings load(CompoundTag tag, HolderLookup.Provider registries) {
        var settings = new ChestLootSettings();
        if (tag.contains("EnabledBooks")) {
            long[] saved = tag.getLongArray("EnabledBooks");
            settings.enabled = BitSet.valueOf(saved);
            // Books beyond the saved count are new since the last save and start enabled.
            int savedCount = tag.contains("BookCount") ? tag.getInt("BookCount") : saved.length * Long.SIZE;
            if (savedCount < ChestCatalog.LEAVES.size()) {
                settings.enabled.set(savedCount, ChestCatalog.LEAVES.size());
            }
            // Math.max keeps the range valid, since BitSet.clear throws when from exceeds to.
            settings.enabled.clear(ChestCatalog.LEAVES.size(), Math.max(ChestCatalog.LEAVES.size(), settings.enabled.length()));
        }
        return settings;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        long[] bits = enabled.toLongArray();
        // Pads to a fixed word count, because toLongArray omits trailing zero words.
        int needed = (ChestCatalog.LEAVES.size() + Long.SIZE - 1) / Long.SIZE;
        tag.putLongArray("EnabledBooks", Arrays.copyOf(bits, needed));
        tag.putInt("BookCount", ChestCatalog.LEAVES.size());
        return tag;
    }

    public BitSet enabledBits() {
        return (BitSet) enabled.clone();
    }

    public boolean isEnabled(ResourceLocation bookTable) {
        int index = ChestCatalog.indexOf(bookTable);
        return index < 0 || enabled.get(index);
    }

    public void apply(BitSet values) {
        var clean = (BitSet) values.clone();
        // Drops bits past the catalog, then marks the data dirty only on a real change.
        clean.clear(ChestCatalog.LEAVES.size(), Math.max(ChestCatalog.LEAVES.size(), clean.length()));
        if (!clean.equals(enabled)) {
            enabled = clean;
            setDirty();
        }
    }
}
