// Stand-in for the game's server: one world folder, its overworld, players and commands.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class MinecraftServer {
	private final List<ServerPlayer> players = new ArrayList<>();
	private final ServerLevel overworld;
	private final Commands commands;

	public MinecraftServer(Path worldFolder) {
		this.overworld = new ServerLevel(this, worldFolder.resolve("data"));
		this.commands = new Commands();
	}

	public ServerLevel overworld() {
		return overworld;
	}

	public Commands getCommands() {
		return commands;
	}

	public List<ServerPlayer> getPlayerList() {
		return players;
	}

	public CommandSourceStack createCommandSourceStack() {
		return new CommandSourceStack(this, null, 4);
	}

	public void sendSystemMessage(Component message) {
		System.out.println("[Server] " + message.getString());
	}

	/**
	 * Saves only dirty overworld data; the game's also saves chunks and players and stops the
	 * server.
	 */
	public void stopServer() {
		overworld.getDataStorage().save();
	}
}
