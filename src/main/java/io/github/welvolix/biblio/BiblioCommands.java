/*
 * Registers the /biblio command tree for operators: the bare command and settings open the
 * chest-loot menu, collection, sample and selftest run datapack functions, and give hands a single
 * book to the player. Books come from a JSON index on the classpath, read once at class
 * initialisation into an id-keyed map that both give and its tab completion use. Give parses
 * optional quality and signed tokens into a Selection, then issues a loot give command for the
 * book's table inside CommandVariantCondition.runSelected.
 */
package io.github.welvolix.biblio;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;

public final class BiblioCommands {
	/**
	 * Absolute classpath path, resolved against the resource root by getResourceAsStream.
	 */
	private static final String COMMAND_INDEX = "/biblio/command_index.json";
	private static final SimpleCommandExceptionType UNKNOWN_BOOK = new SimpleCommandExceptionType(
			Component.literal("Unknown Biblio book. Use tab completion to choose a book id."));
	private static final SimpleCommandExceptionType INVALID_OPTIONS = new SimpleCommandExceptionType(
			Component.literal("Use quality=<random|first|fine|common|worn|damaged> and signed=<random|true|false>."));
	/**
	 * Fewer spellings than the collection command accepts; random is handled separately in
	 * parseOptions rather than here.
	 */
	private static final Map<String, String> QUALITY_ALIASES = Map.ofEntries(
			Map.entry("first", "first"),
			Map.entry("fine", "fine"),
			Map.entry("common", "common"),
			Map.entry("library", "common"),
			Map.entry("worn", "worn"),
			Map.entry("damaged", "damaged"),
			Map.entry("tattered", "damaged")
	);
	private static final List<String> OPTION_SUGGESTIONS = List.of(
			"quality=random",
			"quality=first",
			"quality=fine",
			"quality=common",
			"quality=worn",
			"quality=damaged",
			"signed=random",
			"signed=true",
			"signed=false"
	);
	/**
	 * Loaded during class initialisation, so a missing or unreadable index makes the class fail to
	 * initialise and register cannot run.
	 */
	private static final Map<String, BookRecord> BOOKS = loadBooks();

	private BiblioCommands() {
	}

	public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
		// Operator-only root; with no subcommand it opens the settings menu, the same as settings.
		LiteralArgumentBuilder<CommandSourceStack> root = Commands.literal("biblio")
				.requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
				.executes(context -> openSettings(context.getSource()));
		root.then(Commands.literal("settings")
				.executes(context -> openSettings(context.getSource())));
		root.then(Commands.literal("collection")
				.executes(context -> runFunction(context.getSource(), "biblio:collection")));
		root.then(Commands.literal("sample")
				.executes(context -> runFunction(context.getSource(), "biblio:sample")));
		root.then(Commands.literal("selftest")
				.executes(context -> runFunction(context.getSource(), "biblio:selftest")));
		// book is a single word, and options take the rest of the line so several key=value tokens
		// fit.
		root.then(Commands.literal("give")
				.then(Commands.argument("book", StringArgumentType.word())
						.suggests(BiblioCommands::suggestBooks)
						.executes(context -> giveBook(context, ""))
						.then(Commands.argument("options", StringArgumentType.greedyString())
								.suggests(BiblioCommands::suggestOptions)
								.executes(context -> giveBook(context,
										StringArgumentType.getString(context, "options"))))));
		dispatcher.register(root);
	}

	private static int openSettings(CommandSourceStack source) throws CommandSyntaxException {
		ServerPlayer player = source.getPlayerOrException();
		// The provider builds the server-side menu for this player; the title comes from the
		// menu.biblio.chest_loot translation key.
		player.openMenu(new SimpleMenuProvider((containerId, inventory, ignored) -> BiblioMenu.server(containerId, inventory, player), Component.translatable("menu.biblio.chest_loot")));
		return 1;
	}

	private static int runFunction(CommandSourceStack source, String function) {
		// Runs as the caller and reports 1 whatever the function does.
		source.getServer().getCommands().performPrefixedCommand(source, "function " + function);
		return 1;
	}

	private static int giveBook(CommandContext<CommandSourceStack> context, String rawOptions) throws CommandSyntaxException {
		CommandSourceStack source = context.getSource();
		ServerPlayer player = source.getPlayerOrException();
		String bookId = StringArgumentType.getString(context, "book");
		// Exact, case-sensitive id lookup; completion offers ids as stored.
		BookRecord book = BOOKS.get(bookId);
		if (book == null) {
			throw UNKNOWN_BOOK.create();
		}
		// Options are parsed before anything is given, so bad options give nothing.
		Selection selection = parseOptions(rawOptions);
		int result = CommandVariantCondition.runSelected(selection.quality(), selection.signed(), () -> {
			// The table string from the index is spliced in verbatim as the loot table id.
			source.getServer().getCommands().performPrefixedCommand(source,
					"loot give " + player.getScoreboardName() + " loot " + book.table());
			return 1;
		});
		// Example message: Gave Biblio selection: <title> [quality=random, signed=true].
		source.sendSuccess(() -> Component.literal("Gave Biblio selection: " + book.title()
				+ " [quality=" + selection.qualityLabel() + ", signed=" + selection.signedLabel() + "]"), false);
		return result;
	}

	private static Selection parseOptions(String raw) throws CommandSyntaxException {
		String quality = null;
		Boolean signed = null;
		// Brackets become spaces, so [quality=fine signed=no] splits into two tokens.
		String normalized = raw.replace("[", " ").replace("]", " ").trim();
		if (normalized.isEmpty()) {
			return new Selection(null, null);
		}
		for (String token : normalized.split("\\s+")) {
			int equals = token.indexOf('=');
			// Each token needs text on both sides of its first =; signed= and =fine are rejected.
			if (equals <= 0 || equals == token.length() - 1) {
				throw INVALID_OPTIONS.create();
			}
			String key = token.substring(0, equals).toLowerCase(Locale.ROOT);
			String value = token.substring(equals + 1).toLowerCase(Locale.ROOT);
			switch (key) {
				case "quality", "rarity" -> {
					if (value.equals("random")) {
						// random clears any earlier quality; a later token for the same key always
						// wins, so quality=fine quality=random leaves quality unset.
						quality = null;
					} else {
						quality = QUALITY_ALIASES.get(value);
						if (quality == null) {
							throw INVALID_OPTIONS.create();
						}
					}
				}
				// Null stands for random, so signed=random after signed=yes resets it.
				case "signed" -> signed = switch (value) {
					case "random" -> null;
					case "true", "yes", "signed" -> Boolean.TRUE;
					case "false", "no", "unsigned" -> Boolean.FALSE;
					default -> throw INVALID_OPTIONS.create();
				};
				default -> throw INVALID_OPTIONS.create();
			}
		}
		return new Selection(quality, signed);
	}

	private static CompletableFuture<Suggestions> suggestBooks(CommandContext<CommandSourceStack> context, SuggestionsBuilder builder) {
		String remaining = builder.getRemainingLowerCase();
		// Prefix match on lowercased ids; each suggestion shows title and author as its tooltip.
		BOOKS.values().stream()
				.filter(book -> book.id().toLowerCase(Locale.ROOT).startsWith(remaining))
				.forEach(book -> builder.suggest(book.id(), Component.literal(book.title() + " — " + book.author())));
		return builder.buildFuture();
	}

	private static CompletableFuture<Suggestions> suggestOptions(CommandContext<CommandSourceStack> context, SuggestionsBuilder builder) {
		String remaining = builder.getRemaining();
		int lastSpace = remaining.lastIndexOf(' ');
		String fragment = remaining.substring(lastSpace + 1).toLowerCase(Locale.ROOT);
		// Suggestions are placed after the last space, so only the token being typed is completed:
		// for quality=fine si the fragment is si and the offset moves 13 characters in; with no
		// space, lastSpace -1 keeps the original start.
		SuggestionsBuilder offset = builder.createOffset(builder.getStart() + lastSpace + 1);
		OPTION_SUGGESTIONS.stream().filter(option -> option.startsWith(fragment)).forEach(offset::suggest);
		return offset.buildFuture();
	}

	private static Map<String, BookRecord> loadBooks() {
		try (InputStream stream = BiblioCommands.class.getResourceAsStream(COMMAND_INDEX)) {
			if (stream == null) {
				throw new IllegalStateException("Missing Biblio command index " + COMMAND_INDEX);
			}
			JsonObject root = new Gson().fromJson(new InputStreamReader(stream, StandardCharsets.UTF_8), JsonObject.class);
			Map<String, BookRecord> result = new LinkedHashMap<>();
			// Each entry must carry id, title, author and table as strings; a missing field throws
			// from get(...).getAsString(), which is not caught here.
			root.getAsJsonArray("books").forEach(element -> {
				JsonObject object = element.getAsJsonObject();
				BookRecord book = new BookRecord(
						object.get("id").getAsString(),
						object.get("title").getAsString(),
						object.get("author").getAsString(),
						object.get("table").getAsString()
				);
				// A repeated id replaces the earlier entry.
				result.put(book.id(), book);
			});
			// Map.copyOf gives an unmodifiable map with unspecified iteration order, so completion
			// order need not match the file.
			return Map.copyOf(result);
		} catch (IOException error) {
			throw new IllegalStateException("Unable to load " + COMMAND_INDEX, error);
		}
	}

	/**
	 * table is a loot table id in the form the loot command accepts.
	 */
	private record BookRecord(String id, String title, String author, String table) {
	}

	/**
	 * A null field means random; the label methods render it that way for the success message.
	 */
	private record Selection(String quality, Boolean signed) {
		String qualityLabel() {
			return this.quality == null ? "random" : this.quality;
		}

		String signedLabel() {
			return this.signed == null ? "random" : this.signed.toString();
		}
	}
}
