/*
 * Adds the quality-taking form of the collection subcommand under /biblio for operators. The
 * quality argument is normalised and mapped through an alias table to one of five names, and that
 * name selects which collection function the command runs. The run is wrapped in
 * CommandVariantCondition.runSelected with signed fixed to false.
 */
package io.github.welvolix.biblio;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

public final class BiblioCollectionCommand {
	/**
	 * Several spellings fold onto five canonical names, which double as function path suffixes;
	 * library and library_edition both mean common.
	 */
	private static final Map<String, String> QUALITY_ALIASES = Map.ofEntries(
			Map.entry("first", "first"),
			Map.entry("first_edition", "first"),
			Map.entry("fine", "fine"),
			Map.entry("fine_edition", "fine"),
			Map.entry("common", "common"),
			Map.entry("library", "common"),
			Map.entry("library_edition", "common"),
			Map.entry("worn", "worn"),
			Map.entry("worn_copy", "worn"),
			Map.entry("damaged", "damaged"),
			Map.entry("tattered", "damaged")
	);
	/**
	 * Each suggestion must get through parseQuality; quality=library resolves to common.
	 */
	private static final List<String> SUGGESTIONS = List.of(
			"quality=first",
			"quality=fine",
			"quality=library",
			"quality=worn",
			"quality=damaged"
	);
	private static final SimpleCommandExceptionType INVALID_QUALITY = new SimpleCommandExceptionType(
			Component.literal("Use quality=<first|fine|library|worn|damaged>. Collections are always unsigned."));

	private BiblioCollectionCommand() {
	}

	/**
	 * With no argument the quality is first; greedyString passes the rest of the line to
	 * parseQuality.
	 */
	public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
		dispatcher.register(Commands.literal("biblio")
				.requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
				.then(Commands.literal("collection")
						.executes(context -> createCollection(context.getSource(), "first"))
						.then(Commands.argument("quality", StringArgumentType.greedyString())
								.suggests(BiblioCollectionCommand::suggestQualities)
								.executes(context -> createCollection(context.getSource(),
										parseQuality(StringArgumentType.getString(context, "quality")))))));
	}

	private static int createCollection(CommandSourceStack source, String quality) throws CommandSyntaxException {
		// Called only for its exception: non-player sources are rejected before any function runs.
		source.getPlayerOrException();
		// Example: quality common runs function biblio:collection/common and reports 1.
		return CommandVariantCondition.runSelected(quality, Boolean.FALSE, () -> {
			source.getServer().getCommands().performPrefixedCommand(source, "function biblio:collection/" + quality);
			return 1;
		});
	}

	private static String parseQuality(String raw) throws CommandSyntaxException {
		// Brackets are dropped and case is folded, so [Quality=Fine] becomes quality=fine.
		String value = raw.replace("[", "").replace("]", "").trim().toLowerCase(Locale.ROOT);
		if (value.isEmpty()) {
			throw INVALID_QUALITY.create();
		}
		String key = null;
		int equals = value.indexOf('=');
		if (equals >= 0) {
			if (equals == 0 || equals == value.length() - 1) {
				throw INVALID_QUALITY.create();
			}
			key = value.substring(0, equals).trim();
			value = value.substring(equals + 1).trim();
		} else {
			// Without an =, a space separates key and value: rarity worn_copy gives key rarity and
			// value worn_copy, while a lone word such as tattered is taken as the value.
			String[] parts = value.split("\\s+", 2);
			if (parts.length == 2) {
				key = parts[0];
				value = parts[1];
			}
		}
		if (key != null && !key.equals("quality") && !key.equals("rarity")) {
			throw INVALID_QUALITY.create();
		}
		// Rejects values holding a space, such as quality=fine worn, or quality fine worn, whose
		// value part is fine worn.
		if (value.isEmpty() || value.indexOf(' ') >= 0) {
			throw INVALID_QUALITY.create();
		}
		String quality = QUALITY_ALIASES.get(value);
		if (quality == null) {
			throw INVALID_QUALITY.create();
		}
		return quality;
	}

	private static CompletableFuture<Suggestions> suggestQualities(CommandContext<CommandSourceStack> context, SuggestionsBuilder builder) {
		// Matched against the whole argument text from its start, so only input that is a prefix
		// of a full quality=... entry gets suggestions.
		String remaining = builder.getRemainingLowerCase();
		SUGGESTIONS.stream().filter(value -> value.startsWith(remaining)).forEach(builder::suggest);
		return builder.buildFuture();
	}
}
