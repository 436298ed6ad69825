// Stand-in for the game's client player; closing its menu closes the server's too.
package net.minecraft.client.player;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
	private final ServerPlayer connection;

	public LocalPlayer(ServerPlayer connection) {
		super(connection.getScoreboardName(), connection.getPermissionLevel());
		this.connection = connection;
	}

	@Override
	public void closeContainer() {
		connection.closeContainer();
		super.closeContainer();
	}
}
