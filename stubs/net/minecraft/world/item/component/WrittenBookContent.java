// Stand-in for the game's WrittenBookContent.
package net.minecraft.world.item.component;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.network.Filterable;

public record WrittenBookContent(String title, String author, List<Filterable<Component>> pages) {
	public static final WrittenBookContent EMPTY = new WrittenBookContent("", "", List.of());

	public WrittenBookContent withReplacedPages(List<Filterable<Component>> newPages) {
		return new WrittenBookContent(title, author, List.copyOf(newPages));
	}
}
