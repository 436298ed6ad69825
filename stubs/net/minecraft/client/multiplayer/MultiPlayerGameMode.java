// Stand-in for the game's MultiPlayerGameMode: a button click reaches the server player's open menu.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class MultiPlayerGameMode {
	private final ServerPlayer connection;

	public MultiPlayerGameMode(ServerPlayer connection) {
		this.connection = connection;
	}

	public void handleInventoryButtonClick(int containerId, int buttonId) {
		AbstractContainerMenu menu = connection.containerMenu;
		// Runs the server's checks at once, where the game sends a packet.
		if (menu != null && menu.containerId == containerId && menu.stillValid(connection) && menu.clickMenuButton(connection, buttonId)) {
			menu.broadcastChanges();
		}
	}
}
