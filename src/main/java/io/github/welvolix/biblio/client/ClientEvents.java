/*
 * Adds a listener to the mod event bus that registers BiblioScreen as the screen for
 * Biblio.CHEST_MENU, so it must be given the mod bus early enough for the screen registration
 * event.
 */
package io.github.welvolix.biblio.client;

import io.github.welvolix.biblio.Biblio;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

public final class ClientEvents {
    public static void register(IEventBus modBus) {
        modBus.addListener(ClientEvents::registerScreens);
    }

    private static void registerScreens(RegisterMenuScreensEvent event) {
        event.register(Biblio.CHEST_MENU.get(), (menu, inventory, title) ->
                new BiblioScreen(menu, inventory, title));
    }

    private ClientEvents() {
    }
}
