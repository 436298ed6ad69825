/*
 * Backs the chest configuration screen with a slotless menu whose only state is one enable bit per
 * catalog leaf, packed 32 to an int in synced data slots. The server factory seeds those words
 * from the world settings and keeps a copy as a baseline. Button clicks toggle whole catalog
 * nodes, and closing the menu writes the draft back to the world settings only if it differs from
 * that baseline.
 */
package io.github.welvolix.biblio;

import java.util.BitSet;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;

/**
 * The chest menu: no slots, just the hierarchical enable UI. ContainerData
 * synchronizes the selection to the client; it commits when the menu closes.
 */
public final class BiblioMenu extends AbstractContainerMenu {
    /**
     * Leaf n lives in word n / 32 at bit n % 32, so leaf 37 is bit 5 of word 1.
     */
    private final ContainerData data;
    /**
     * Selection as it was when the menu opened, which removed compares against; it stays empty on
     * the client, where removed never compares.
     */
    private final BitSet initialBits;

    // Client constructor: starts empty and is filled by the synced data slots.
    public BiblioMenu(int containerId, Inventory inventory) {
        this(containerId, inventory, new SimpleContainerData(ChestCatalog.DATA_WORDS), new BitSet());
    }

    private BiblioMenu(int containerId, Inventory inventory, ContainerData data, BitSet initialBits) {
        super(Biblio.CHEST_MENU.get(), containerId);
        this.data = data;
        this.initialBits = initialBits;
        // Registering the words as data slots is what lets the server's toggles reach the client's
        // copy.
        addDataSlots(data);
    }

    /** Server-side menu seeded from the world's saved selection. */
    public static BiblioMenu server(int containerId, Inventory inventory, ServerPlayer player) {
        BitSet enabled = ChestLootSettings.get(player.getServer()).enabledBits();
        SimpleContainerData data = new SimpleContainerData(ChestCatalog.DATA_WORDS);
        // Packs the saved bits word by word; the leaf bound keeps bits past the catalog size out
        // of the last word.
        for (int word = 0; word < ChestCatalog.DATA_WORDS; word++) {
            int value = 0;
            for (int bit = 0; bit < Integer.SIZE; bit++) {
                int leaf = word * Integer.SIZE + bit;
                if (leaf < ChestCatalog.LEAVES.size() && enabled.get(leaf)) {
                    value |= 1 << bit;
                }
            }
            data.set(word, value);
        }
        return new BiblioMenu(containerId, inventory, data, (BitSet) enabled.clone());
    }

    /** The local draft selection while the menu remains open. */
    public BitSet pendingBits() {
        // Unpacks the synced words into a fresh BitSet, the inverse of the packing in server; the
        // caller owns the result.
        var enabled = new BitSet(ChestCatalog.LEAVES.size());
        for (int word = 0; word < ChestCatalog.DATA_WORDS; word++) {
            int value = data.get(word);
            for (int bit = 0; bit < Integer.SIZE; bit++) {
                int leaf = word * Integer.SIZE + bit;
                if (leaf < ChestCatalog.LEAVES.size() && (value & (1 << bit)) != 0) {
                    enabled.set(leaf);
                }
            }
        }
        return enabled;
    }

    public boolean isEnabled(int leaf) {
        return leaf >= 0
                && leaf < ChestCatalog.LEAVES.size()
                && (data.get(leaf / Integer.SIZE) & (1 << leaf % Integer.SIZE)) != 0;
    }

    public int enabledCount(ChestCatalog.Node node) {
        // Counts enabled leaves in the node's range [firstLeaf, firstLeaf + leafCount).
        return pendingBits().get(node.firstLeaf(), node.firstLeaf() + node.leafCount()).cardinality();
    }

    private void setEnabled(int leaf, boolean enabled) {
        int word = leaf / Integer.SIZE;
        int bit = 1 << leaf % Integer.SIZE;
        int value = data.get(word);
        // Writing the whole word back is what marks that data slot as changed for syncing.
        data.set(word, enabled ? (value | bit) : (value & ~bit));
    }

    @Override
    public boolean clickMenuButton(Player player, int nodeId) {
        // On the server only gamemaster-level players may toggle; a non-server Player skips this
        // check.
        if (player instanceof ServerPlayer serverPlayer && !serverPlayer.hasPermissions(Commands.LEVEL_GAMEMASTERS)) {
            return false;
        }
        if (nodeId < 0 || nodeId >= ChestCatalog.NODES.size()) {
            return false;
        }
        var node = ChestCatalog.node(nodeId);
        // Toggles the node as a group: if every leaf is on, all turn off, otherwise all turn on.
        // For 5 leaves with 3 on, 3 != 5, so all 5 become enabled.
        boolean enabled = enabledCount(node) != node.leafCount();
        for (int leaf = node.firstLeaf(); leaf < node.firstLeaf() + node.leafCount(); leaf++) {
            setEnabled(leaf, enabled);
        }
        broadcastChanges();
        return true;
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        // The draft is committed only if the closing server player still holds gamemaster
        // permission; otherwise it is dropped.
        if (player instanceof ServerPlayer serverPlayer && serverPlayer.hasPermissions(Commands.LEVEL_GAMEMASTERS)) {
            var pending = pendingBits();
            if (!pending.equals(initialBits)) {
                ChestLootSettings.get(serverPlayer.getServer()).apply(pending);
            }
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        // The menu closes once the player no longer has gamemaster permission.
        return player.hasPermissions(Commands.LEVEL_GAMEMASTERS);
    }
}
