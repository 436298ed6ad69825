// Stand-in for the game's Commands: the dispatcher, the game's function and loot give commands, and the command event.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public class Commands {
	public static final int LEVEL_GAMEMASTERS = 2;
	private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

	public Commands() {
		// Only these two commands are registered; the game's dispatcher holds every vanilla
		// command.
		dispatcher.register(literal("function")
				.requires(source -> source.hasPermission(LEVEL_GAMEMASTERS))
				.then(argument("name", StringArgumentType.word())
						.executes(context -> runFunction(context.getSource(), StringArgumentType.getString(context, "name")))));
		dispatcher.register(literal("loot")
				.requires(source -> source.hasPermission(LEVEL_GAMEMASTERS))
				.then(literal("give").then(argument("target", StringArgumentType.word()).then(literal("loot")
						.then(argument("table", StringArgumentType.word())
								.executes(context -> giveLoot(context.getSource(), StringArgumentType.getString(context, "target"),
										StringArgumentType.getString(context, "table"))))))));
		NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
	}

	public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
		return LiteralArgumentBuilder.literal(name);
	}

	public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
		return RequiredArgumentBuilder.argument(name, type);
	}

	public CommandDispatcher<CommandSourceStack> getDispatcher() {
		return dispatcher;
	}

	public void performPrefixedCommand(CommandSourceStack source, String command) {
		try {
			dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
		} catch (CommandSyntaxException failure) {
			source.sendFailure(Component.literal(failure.getMessage()));
		} catch (RuntimeException failure) {
			source.sendFailure(Component.literal("An unexpected error occurred trying to execute that command: " + failure));
		}
	}

	private int runFunction(CommandSourceStack source, String name) throws CommandSyntaxException {
		ResourceLocation id = ResourceLocation.parse(name);
		List<String> lines;
		// Loads the function from the classpath rather than from data packs, and runs each line as
		// a plain command with no macro handling.
		try (InputStream stream = Commands.class.getResourceAsStream("/data/" + id.getNamespace() + "/function/" + id.getPath() + ".mcfunction")) {
			if (stream == null) {
				throw fail("Unknown function " + id);
			}
			lines = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).lines()
					.map(String::trim).filter(line -> !line.isEmpty() && !line.startsWith("#")).toList();
		} catch (IOException failure) {
			throw fail("Cannot read function " + id);
		}
		lines.forEach(line -> performPrefixedCommand(source, line));
		source.sendSuccess(() -> Component.literal("Executed " + lines.size() + " commands from function " + id), false);
		return lines.size();
	}

	private static int giveLoot(CommandSourceStack source, String target, String table) throws CommandSyntaxException {
		// Only @s or an exact player name is accepted, where the game takes any entity selector.
		ServerPlayer player = target.equals("@s") ? source.getPlayerOrException() : source.getServer().getPlayerList().stream()
				.filter(candidate -> candidate.getScoreboardName().equals(target)).findFirst().orElseThrow(() -> fail("No player was found"));
		ResourceLocation id = ResourceLocation.parse(table);
		// Only checks that the table exists; unlike the game, no items are rolled or given.
		if (Commands.class.getResource("/data/" + id.getNamespace() + "/loot_table/" + id.getPath() + ".json") == null) {
			throw fail("Unknown loot table: " + id);
		}
		source.sendSuccess(() -> Component.literal("Gave loot " + id + " to " + player.getScoreboardName()), false);
		return 1;
	}

	private static CommandSyntaxException fail(String message) {
		return new SimpleCommandExceptionType(Component.literal(message)).create();
	}
}
