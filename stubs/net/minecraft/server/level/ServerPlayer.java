// Stand-in for the game's ServerPlayer; in single player its client is in the same process.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerPlayer extends Player {
	public final List<String> chat = new ArrayList<>();
	public Minecraft client;
	private final MinecraftServer server;
	private int containerCounter;

	public ServerPlayer(MinecraftServer server, String name, int permissionLevel) {
		super(name, permissionLevel);
		this.server = server;
		server.getPlayerList().add(this);
	}

	public MinecraftServer getServer() {
		return server;
	}

	public CommandSourceStack createCommandSourceStack() {
		return new CommandSourceStack(server, this, getPermissionLevel());
	}

	public void sendSystemMessage(Component message) {
		chat.add(message.getString());
		System.out.println("[" + getScoreboardName() + " sees] " + message.getString());
	}

	public void openMenu(SimpleMenuProvider provider) {
		if (containerMenu != null) {
			closeContainer();
		}
		containerCounter = containerCounter % 100 + 1;
		AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
		containerMenu = menu;
		// With no network, the client's screen is made directly and the server menu writes data
		// straight into the client's menu; the game sends packets instead.
		if (client != null) {
			MenuScreens.create(menu.getType(), client, containerCounter, provider.getDisplayName());
			menu.setSynchronizer(client.player.containerMenu);
		}
	}

	@Override
	public void closeContainer() {
		if (containerMenu != null) {
			containerMenu.removed(this);
		}
		super.closeContainer();
	}
}
