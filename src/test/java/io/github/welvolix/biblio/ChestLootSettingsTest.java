/*
 * Tests the per-world set of enabled catalog books through the settings screen, the server menu
 * and the saved tag. The screen test toggles a book, closes the screen to commit, then restarts on
 * the same world to read the choice back. The menu test checks who may change the pending bits,
 * which button ids are accepted and when closing commits. The last test covers the load rules of
 * the saved tag.
 */
package io.github.welvolix.biblio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import io.github.welvolix.biblio.client.BiblioScreen;

import java.nio.file.Path;
import java.util.BitSet;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChestLootSettingsTest {
	private static final ResourceLocation DRACULA = ResourceLocation.parse("biblio:books/dracula");
	/**
	 * Node index passed to the menu as a button id.
	 */
	private static final int GOTHIC = 1;

	@TempDir
	Path world;

	/**
	 * Returns the text drawn at 400 by 260 with the mouse at 0, 0.
	 */
	private static List<String> render(Minecraft client) {
		GuiGraphics graphics = new GuiGraphics(400, 260);
		client.screen.render(graphics, 0, 0, 0);
		return graphics.drawnText;
	}

	@Test
	void settingsScreenTogglesABookAndClosingSavesItToTheWorld() {
		TestGame game = new TestGame(world, 4);
		Minecraft client = new Minecraft(game.player, 400, 260);
		game.type("/biblio settings");
		assertTrue(client.screen instanceof BiblioScreen);
		// A left click and then a right click on the same spot leave the first book disabled;
		// after the restart this reads as {1, 2}.
		client.screen.mouseClicked(60, 75, 0);
		client.screen.mouseClicked(60, 75, 1);
		assertTrue(render(client).contains("Disabled"));
		client.screen.onClose();
		// The server is stopped so that the second game on the same world loads the saved choice.
		game.server.stopServer();

		TestGame restarted = new TestGame(world, 4);
		ChestLootSettings settings = ChestLootSettings.get(restarted.server);
		assertEquals("{1, 2}", settings.enabledBits().toString());
		client = new Minecraft(restarted.player, 400, 260);
		restarted.type("/biblio");
		assertTrue(render(client).contains("1/2"));
	}

	@Test
	void consoleCannotOpenSettings() {
		TestGame game = new TestGame(world, 4);
		assertThrows(CommandSyntaxException.class,
				() -> game.server.getCommands().getDispatcher().execute("biblio", game.server.createCommandSourceStack()));
	}

	@Test
	void menuTogglesNodesForGamemastersAndCommitsOnlyAChange() {
		TestGame game = new TestGame(world, 4);
		BiblioMenu menu = BiblioMenu.server(1, game.player.getInventory(), game.player);
		// On a fresh world, clicking the root leaves no bit pending.
		assertTrue(menu.clickMenuButton(game.player, ChestCatalog.ROOT));
		assertEquals("{}", menu.pendingBits().toString());
		menu.clickMenuButton(game.player, 3);
		assertTrue(menu.clickMenuButton(game.player, GOTHIC));
		// After node 3 and then GOTHIC, leaves 0 and 1 are pending.
		assertEquals("{0, 1}", menu.pendingBits().toString());
		// Ids below zero or past the last node are refused.
		assertFalse(menu.clickMenuButton(game.player, -1));
		assertFalse(menu.clickMenuButton(game.player, ChestCatalog.NODES.size()));
		ServerPlayer guest = new ServerPlayer(game.server, "Guest", 0);
		assertFalse(menu.clickMenuButton(guest, ChestCatalog.ROOT));
		// A guest closing the menu commits nothing, so leaf 2 stays enabled.
		menu.removed(guest);
		assertTrue(ChestLootSettings.get(game.server).isEnabled(ChestCatalog.LEAVES.get(2).table()));

		BiblioMenu unchanged = BiblioMenu.server(2, game.player.getInventory(), game.player);
		unchanged.removed(game.player);
		// Closing a menu with no change leaves the saved data clean.
		assertFalse(ChestLootSettings.get(game.server).isDirty());
		menu.removed(game.player);
		// The gamemaster's close commits the pending bits, which turns leaf 2 off.
		assertFalse(ChestLootSettings.get(game.server).isEnabled(ChestCatalog.LEAVES.get(2).table()));
	}

	@Test
	void savedSelectionRules() {
		ChestLootSettings settings = new ChestLootSettings();
		BitSet onlyDracula = new BitSet();
		onlyDracula.set(0);
		settings.apply(onlyDracula);
		// null is passed for the registry lookup argument of both save and load.
		CompoundTag saved = settings.save(new CompoundTag(), null);
		assertEquals(onlyDracula, ChestLootSettings.load(saved, null).enabledBits());
		assertFalse(settings.isEnabled(ChestCatalog.LEAVES.get(1).table()));
		// A table outside the catalog counts as enabled.
		assertTrue(settings.isEnabled(ResourceLocation.parse("biblio:books/unlisted")));

		CompoundTag empty = new CompoundTag();
		empty.putLongArray("EnabledBooks", new long[0]);
		// An empty array loads with all three leaves on, and so does a word with every bit set.
		assertEquals(3, ChestLootSettings.load(empty, null).enabledBits().cardinality());
		CompoundTag stray = new CompoundTag();
		stray.putLongArray("EnabledBooks", new long[] {-1L});
		assertEquals(3, ChestLootSettings.load(stray, null).enabledBits().cardinality());
		CompoundTag beforeNewBooks = new CompoundTag();
		beforeNewBooks.putLongArray("EnabledBooks", new long[] {0L});
		beforeNewBooks.putInt("BookCount", 1);
		// BookCount 1 marks leaf 0 as the only known book, and it is stored off. Leaves 1 and 2
		// are newer and load on.
		assertEquals("{1, 2}", ChestLootSettings.load(beforeNewBooks, null).enabledBits().toString());

		settings.setDirty(false);
		BitSet withStrayBit = (BitSet) onlyDracula.clone();
		withStrayBit.set(40);
		settings.apply(withStrayBit);
		// Bit 40 lies past the catalog, so this set equals the current choice and nothing becomes
		// dirty.
		assertFalse(settings.isDirty());
		assertTrue(settings.isEnabled(DRACULA));
	}
}
