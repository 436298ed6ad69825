// Stand-in for the game's client, joined in the same process to its player on the server.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;

public class Minecraft {
	public final LocalPlayer player;
	public final MultiPlayerGameMode gameMode;
	public final Font font = new Font();
	public Screen screen;
	private final int width;
	private final int height;

	public Minecraft(ServerPlayer connection, int width, int height) {
		this.player = new LocalPlayer(connection);
		this.gameMode = new MultiPlayerGameMode(connection);
		this.width = width;
		this.height = height;
		connection.client = this;
	}

	public void setScreen(Screen screen) {
		// Unlike the game, removed() is not called on the old screen.
		this.screen = screen;
		if (screen != null) {
			screen.init(this, width, height);
		}
	}
}
