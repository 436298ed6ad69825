// Stand-in for the game's ChatFormatting: the text colours and the formats the mod uses.
package net.minecraft;

import java.util.Locale;

public enum ChatFormatting {
	DARK_BLUE(0x0000AA), DARK_GREEN(0x00AA00), DARK_AQUA(0x00AAAA), DARK_RED(0xAA0000), DARK_PURPLE(0xAA00AA),
	GOLD(0xFFAA00), BLUE(0x5555FF), GREEN(0x55FF55), AQUA(0x55FFFF), RED(0xFF5555), LIGHT_PURPLE(0xFF55FF),
	BOLD(null), ITALIC(null);

	private final Integer color;

	ChatFormatting(Integer color) {
		this.color = color;
	}

	public Integer getColor() {
		return color;
	}

	public String getName() {
		return name().toLowerCase(Locale.ROOT);
	}
}
