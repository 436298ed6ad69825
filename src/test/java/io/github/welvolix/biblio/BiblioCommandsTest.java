/*
 * Checks the /biblio give, collection, sample and selftest subcommands through the command
 * dispatcher. Lines that should succeed are typed into a fresh TestGame at permission 4 and judged
 * by the chat they leave. Refused lines go through execute so their CommandSyntaxException message
 * can be compared. Completions are read straight from the dispatcher's suggestions.
 */
package io.github.welvolix.biblio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BiblioCommandsTest {
	/**
	 * Every refused give option in giveOptionRules gets this one message.
	 */
	private static final String OPTIONS_ERROR = "Use quality=<random|first|fine|common|worn|damaged> and signed=<random|true|false>.";
	private static final String QUALITY_ERROR = "Use quality=<first|fine|library|worn|damaged>. Collections are always unsigned.";

	@TempDir
	Path world;

	private List<String> chatAfter(String line) {
		TestGame game = new TestGame(world, 4);
		game.type(line);
		return game.player.chat;
	}

	/**
	 * Runs the unprefixed line through execute so the exception reaches assertThrows instead of
	 * ending up in chat.
	 */
	private String failure(TestGame game, String line) {
		return assertThrows(CommandSyntaxException.class,
				() -> game.server.getCommands().getDispatcher().execute(line, game.source())).getMessage();
	}

	private List<String> completions(String line) throws CommandSyntaxException {
		TestGame game = new TestGame(world, 4);
		// Applying each suggestion to the line gives the full completed line, followed by any
		// tooltip in parentheses.
		return game.server.getCommands().getDispatcher().getCompletionSuggestions(line, game.source()).join().list().stream()
				.map(suggestion -> suggestion.apply(line) + (suggestion.tooltip() == null ? "" : " (" + suggestion.tooltip().getString() + ")"))
				.toList();
	}

	@Test
	void giveRollsTheBooksTableUnderTheSelection() {
		// Worked case: quality=library and signed=yes inside brackets come out as quality=common
		// and signed=true.
		assertEquals(List.of("Gave loot biblio:books/dracula to Dev", "Gave Biblio selection: Dracula [quality=common, signed=true]"),
				chatAfter("/biblio give dracula [quality=library signed=yes]"));
	}

	@Test
	void giveOptionRules() {
		// rarity is accepted in place of quality; TATTERED maps to damaged and unsigned maps to
		// false.
		assertEquals("Gave Biblio selection: Dracula [quality=damaged, signed=false]",
				chatAfter("/biblio give dracula rarity=TATTERED signed=unsigned").get(1));
		// A repeated key takes its last value: fine then random gives random, and no then signed
		// gives true.
		assertEquals("Gave Biblio selection: Dracula [quality=random, signed=true]",
				chatAfter("/biblio give dracula quality=fine signed=no quality=random signed=signed").get(1));
		TestGame game = new TestGame(world, 4);
		// A bare word, an empty key, an empty value, an unknown key, an unknown quality and an
		// unknown signed value are all refused.
		for (String options : List.of("fine", "=fine", "quality=", "colour=red", "quality=mint", "signed=maybe")) {
			assertEquals(OPTIONS_ERROR, failure(game, "biblio give dracula " + options));
		}
		assertEquals("Unknown Biblio book. Use tab completion to choose a book id.", failure(game, "biblio give nautilus"));
		assertEquals(List.of(), game.player.chat);
	}

	@Test
	void giveCompletesBookIdsAndTheLastOptionWord() throws CommandSyntaxException {
		assertEquals(List.of("biblio give dracula (Dracula — Bram Stoker)"), completions("biblio give dr"));
		// Only the last word is completed, and the signed values come in the order random, true,
		// false.
		assertEquals(List.of("biblio give dracula quality=fine signed=random", "biblio give dracula quality=fine signed=true",
				"biblio give dracula quality=fine signed=false"), completions("biblio give dracula quality=fine s"));
	}

	@Test
	void collectionRunsTheQualityFunctionForAPlayerOnly() throws CommandSyntaxException {
		// With no quality given, the function collection/first runs and three books are given.
		assertEquals(List.of("Gave loot biblio:books/dracula to Dev", "Gave loot biblio:books/frankenstein to Dev",
				"Gave loot biblio:books/treasure_island to Dev", "Executed 3 commands from function biblio:collection/first"),
				chatAfter("/biblio collection"));
		assertEquals(List.of("biblio collection quality=worn"), completions("biblio collection quality=w"));
		TestGame game = new TestGame(world, 4);
		// The server's own source has no player, so the command is refused.
		assertEquals("A player is required to run this command here",
				assertThrows(CommandSyntaxException.class, () -> game.server.getCommands().getDispatcher()
						.execute("biblio collection", game.server.createCommandSourceStack())).getMessage());
	}

	@Test
	void collectionQualityForms() {
		TestGame game = new TestGame(world, 4);
		// Each entry has the form "typed form:expected function suffix". Brackets, "rarity"
		// followed by a space, worn_copy and upper case are all read.
		for (String form : List.of("[quality=fine]:fine", "rarity worn:worn", "worn_copy:worn", "TATTERED:damaged")) {
			game.type("/biblio collection " + form.split(":")[0]);
			assertEquals("Executed 3 commands from function biblio:collection/" + form.split(":")[1], game.player.chat.get(game.player.chat.size() - 1));
		}
		for (String refused : List.of("quality=fine worn", "colour=red", "quality=", "shiny")) {
			assertEquals(QUALITY_ERROR, failure(game, "biblio collection " + refused));
		}
	}

	@Test
	void sampleAndSelftestRunTheirFunctionsForGamemastersOnly() {
		assertEquals("Executed 3 commands from function biblio:sample", chatAfter("/biblio sample").get(3));
		List<String> selftest = chatAfter("/biblio selftest");
		assertEquals(11, selftest.stream().filter(line -> line.startsWith("Gave loot biblio:") || line.startsWith("Executed 10 ")).count());
		TestGame guest = new TestGame(world, 0);
		// A permission-0 player cannot see the command, so parsing fails at position 0.
		assertEquals("Unknown or incomplete command at position 0: <--[HERE]", failure(guest, "biblio sample"));
	}
}
