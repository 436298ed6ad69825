/*
 * Starts the mod on a fresh event bus and checks three things. Each deferred holder must get its
 * biblio: id and resolve. Exactly one menu screen must be registered. /biblio must answer on a
 * server.
 */
package io.github.welvolix.biblio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BiblioStartTest {
	@Test
	void startRegistersEveryPartOnTheGamesBuses(@TempDir Path world) {
		// Set before the mod is constructed, as TestGame does.
		FMLEnvironment.dist = Dist.CLIENT;
		IEventBus modBus = new IEventBus();
		new Biblio(modBus);
		modBus.post(new RegisterEvent());
		Map<String, DeferredHolder<?, ?>> holders = Map.of("chest_loot", Biblio.CHEST_MENU, "catalog_enabled", Biblio.CHEST_ENABLED,
				"command_variant", Biblio.COMMAND_VARIANT, "random_signature", Biblio.RANDOM_SIGNATURE,
				"load_book_pages", Biblio.LOAD_BOOK_PAGES, "add_enabled_books", Biblio.ADD_ENABLED_BOOKS);
		holders.forEach((id, holder) -> {
			assertEquals("biblio:" + id, holder.getId().toString());
			// get() must return without throwing, which shows RegisterEvent bound every holder.
			holder.get();
		});

		List<MenuType<?>> screens = new ArrayList<>();
		// This subclass records each menu type instead of binding a screen.
		modBus.post(new RegisterMenuScreensEvent() {
			@Override
			public <M extends AbstractContainerMenu, U extends Screen> void register(MenuType<M> type, MenuScreens.ScreenConstructor<M, U> factory) {
				screens.add(type);
			}
		});
		// Exactly one screen is registered, and it is for the chest menu's type.
		assertEquals(List.of(Biblio.CHEST_MENU.get()), screens);

		// The stand-in server posts RegisterCommandsEvent; /biblio answers only once it is registered.
		TestGame game = new TestGame(world, 4);
		game.type("/biblio sample");
		assertEquals("Executed 3 commands from function biblio:sample", game.player.chat.get(3));
	}
}
