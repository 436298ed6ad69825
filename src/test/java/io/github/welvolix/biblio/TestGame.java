/*
 * Each instance pairs a new server on the given world with a player named Dev at a chosen
 * permission level. type() sends lines as chat would, and source() gives the player's command
 * source for direct dispatcher calls.
 */
package io.github.welvolix.biblio;

import java.nio.file.Path;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Starts the mod once as the game does, and makes stand-in servers with a player.
 */
final class TestGame {
	static {
		// The static block runs once, on first use, so every game in the test run shares one
		// registration.
		FMLEnvironment.dist = Dist.CLIENT;
		IEventBus modBus = new IEventBus();
		new Biblio(modBus);
		modBus.post(new RegisterEvent());
		modBus.post(new RegisterMenuScreensEvent());
	}

	final MinecraftServer server;
	final ServerPlayer player;

	TestGame(Path world, int permission) {
		server = new MinecraftServer(world);
		player = new ServerPlayer(server, "Dev", permission);
	}

	CommandSourceStack source() {
		return player.createCommandSourceStack();
	}

	void type(String line) {
		server.getCommands().performPrefixedCommand(source(), line);
	}
}
