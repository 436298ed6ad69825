/*
 * Tests each loot piece on its own against a LootContext built on a fresh TestGame world. The
 * pieces are the chest-enabled condition, the command-variant condition and its selection scope,
 * the page-loading and signature functions, and the modifier that adds enabled books. Loot tables
 * come from an in-memory map. enableOnly writes the world's enabled leaves before a roll.
 */
package io.github.welvolix.biblio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.nio.file.Path;
import java.util.BitSet;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.Filterable;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.component.WrittenBookContent;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LootTest {
	@TempDir
	Path world;

	/**
	 * Each call starts a new server on the temp world. The seed fixes the context's random, so the
	 * same seed repeats the same roll.
	 */
	private LootContext context(long seed, Map<String, LootTable> tables) {
		MinecraftServer server = new TestGame(world, 4).server;
		return new LootContext(server.overworld(), RandomSource.create(seed), new HolderGetter.Provider() {
			@Override
			@SuppressWarnings("unchecked")
			public <T> Optional<Holder.Reference<T>> get(ResourceKey<? extends Registry<? extends T>> registry, ResourceKey<T> key) {
				// Only tables in the map resolve, looked up by their "namespace:path" text. The
				// registry argument is ignored, and any other key gives an empty Optional.
				return Optional.ofNullable((T) tables.get(key.location().toString())).map(Holder.Reference::new);
			}
		});
	}

	/**
	 * Builds a written book titled name with the given number of identical pages.
	 */
	private static ItemStack book(String name, int pages) {
		ItemStack stack = new ItemStack(Items.WRITTEN_BOOK);
		stack.set(DataComponents.WRITTEN_BOOK_CONTENT, new WrittenBookContent(name, "Author",
				Collections.nCopies(pages, Filterable.passThrough(Component.literal("page")))));
		return stack;
	}

	/**
	 * Called with no leaves, it turns every catalog book off.
	 */
	private static void enableOnly(LootContext context, int... leaves) {
		BitSet bits = new BitSet();
		for (int leaf : leaves) {
			bits.set(leaf);
		}
		ChestLootSettings.get(context.getLevel().getServer()).apply(bits);
	}

	@Test
	void catalogEnabledFollowsTheWorldsSettings() {
		LootContext context = context(0, Map.of());
		enableOnly(context, 1);
		// With only leaf 1 on, Dracula is off, Frankenstein is on, and an unlisted table stays on.
		assertFalse(new ChestEnabledCondition(ResourceLocation.parse("biblio:books/dracula")).test(context));
		assertTrue(new ChestEnabledCondition(ResourceLocation.parse("biblio:books/frankenstein")).test(context));
		assertTrue(new ChestEnabledCondition(ResourceLocation.parse("biblio:books/unlisted")).test(context));
	}

	@Test
	void commandVariantMatchesTheRunningSelectionOnly() {
		LootContext context = context(0, Map.of());
		LootItemCondition fineSigned = new CommandVariantCondition("fine", true);
		// With no selection running, the condition passes.
		assertTrue(fineSigned.test(context));
		// Inside the scope the condition passes only when the selection matches: a null signed
		// value matches, false does not, and quality first does not.
		assertEquals(1, CommandVariantCondition.runSelected("fine", null, () -> fineSigned.test(context) ? 1 : 0));
		assertEquals(0, CommandVariantCondition.runSelected("fine", false, () -> fineSigned.test(context) ? 1 : 0));
		assertEquals(0, CommandVariantCondition.runSelected("first", null, () -> fineSigned.test(context) ? 1 : 0));
		// Starting a selection inside another one throws. The check after it shows the outer scope
		// was still cleared.
		assertThrows(IllegalStateException.class,
				() -> CommandVariantCondition.runSelected("first", null, () -> CommandVariantCondition.runSelected(null, null, () -> 1)));
		assertTrue(fineSigned.test(context));
	}

	@Test
	void loadBookPagesReplacesOnlyThePages() {
		LootContext context = context(0, Map.of());
		// One page goes in, three pages come out, and the title stays the same.
		WrittenBookContent content = new LoadBookPagesFunction(List.of(), "dracula").apply(book("Dracula", 1), context)
				.get(DataComponents.WRITTEN_BOOK_CONTENT);
		assertEquals("Dracula", content.title());
		assertEquals(3, content.pages().size());
		assertEquals("Chapter I\n\nJonathan Harker's Journal", content.pages().get(0).raw().getString());
		// A book id with no pages to load throws.
		assertThrows(IllegalStateException.class, () -> new LoadBookPagesFunction(List.of(), "missing").apply(book("X", 1), context));
	}

	@Test
	void randomSignatureSignsThePageLoreAndCustomDataInOneInk() {
		LootContext context = context(7, Map.of());
		ItemStack stack = book("Dracula", 2);
		stack.set(DataComponents.LORE, new ItemLore(List.of(Component.literal("First Edition"), Component.literal("Signed by someone"))));
		// A key already under famous_books must survive the signing.
		CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
			CompoundTag books = new CompoundTag();
			books.putString("shelf", "kept");
			tag.put("famous_books", books);
		});
		new RandomSignatureFunction(List.of(), "Bram Stoker").apply(stack, context);

		CompoundTag books = stack.get(DataComponents.CUSTOM_DATA).copyTag().getCompound("famous_books");
		assertEquals("kept", books.getString("shelf"));
		// The ink is stored by its ChatFormatting name, so its colour can be compared below.
		assertTrue(books.getBoolean("signature_randomized"));
		Integer ink = ChatFormatting.valueOf(books.getString("signature_ink").toUpperCase()).getColor();
		// The two-page book gains a third page, whose third part is the indented name in the ink
		// colour.
		Component signedPage = stack.get(DataComponents.WRITTEN_BOOK_CONTENT).pages().get(2).raw();
		assertEquals("    Bram Stoker", signedPage.getSiblings().get(2).getString());
		assertEquals(ink, signedPage.getSiblings().get(2).getStyle().color());
		// The second lore line is rewritten in the same ink.
		Component lore = stack.get(DataComponents.LORE).lines().get(1);
		assertEquals("Signed by Bram Stoker", lore.getString());
		assertEquals(ink, lore.getStyle().color());

		ItemStack full = book("Full", 100);
		new RandomSignatureFunction(List.of(), "Bram Stoker").apply(full, context);
		// A book already at 100 pages gets no signature page.
		assertEquals(100, full.get(DataComponents.WRITTEN_BOOK_CONTENT).pages().size());
	}

	/**
	 * Rolls into an empty list and keeps only the titles.
	 */
	private static List<String> roll(AddEnabledBooksModifier modifier, LootContext context) {
		return modifier.apply(new ObjectArrayList<>(), context).stream()
				.map(stack -> stack.get(DataComponents.WRITTEN_BOOK_CONTENT).title()).toList();
	}

	private static AddEnabledBooksModifier modifier(String table, int min, int max) {
		return new AddEnabledBooksModifier(new LootItemCondition[0],
				ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.parse(table)), min, max);
	}

	@Test
	void addEnabledBooksRollsBetweenMinAndMaxAndFallsBackToAnEnabledBook() {
		Map<String, LootTable> tables = Map.of("biblio:dispatch/any", new LootTable(List.of(book("dispatched", 1))),
				"biblio:dispatch/empty", new LootTable(List.of()),
				"biblio:dispatch/village_quality", new LootTable(List.of()),
				"biblio:books/frankenstein", new LootTable(List.of(book("books/frankenstein", 1))),
				"biblio:library/pristine/frankenstein", new LootTable(List.of(book("pristine/frankenstein", 1))));
		for (long seed = 0; seed < 20; seed++) {
			int rolls = roll(modifier("biblio:dispatch/any", 2, 4), context(seed, tables)).size();
			// The any table gives one book per roll, so the count shows that the number of rolls
			// lies between min and max.
			assertTrue(rolls >= 2 && rolls <= 4);
		}
		LootContext context = context(0, tables);
		enableOnly(context, 1);
		// Nothing is dispatched, so the single roll falls back to the table of the only enabled
		// book.
		assertEquals(List.of("books/frankenstein"), roll(modifier("biblio:dispatch/empty", 1, 1), context));
		// Over 40 rolls, the village_quality dispatch draws its fallback from library/pristine at
		// least once, while dispatch/empty never does.
		assertTrue(roll(modifier("biblio:dispatch/village_quality", 40, 40), context).contains("pristine/frankenstein"));
		assertFalse(roll(modifier("biblio:dispatch/empty", 40, 40), context).contains("pristine/frankenstein"));
		enableOnly(context);
		// With nothing enabled there is no fallback, and the result is empty.
		assertEquals(List.of(), roll(modifier("biblio:dispatch/empty", 3, 3), context));
	}
}
