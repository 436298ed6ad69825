// Stand-in for the game's item list, holding the items the mod names.
package net.minecraft.world.item;

public final class Items {
	public static final Item AIR = new Item("air", 0);
	public static final Item BOOK = new Item("book", 0xFF9C6B3C);
	public static final Item WRITTEN_BOOK = new Item("written_book", 0xFF7A4A25);
	public static final Item BOOKSHELF = new Item("bookshelf", 0xFFB48A4E);
	public static final Item CHISELED_BOOKSHELF = new Item("chiseled_bookshelf", 0xFFC9A061);

	private Items() {
	}
}
