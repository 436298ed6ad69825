// Stand-in for the game's text Style: colour, bold and italic.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(Integer color, boolean bold, boolean italic) {
	public static final Style EMPTY = new Style(null, false, false);

	public Style applyFormat(ChatFormatting format) {
		if (format.getColor() != null) {
			return new Style(format.getColor(), bold, italic);
		}
		return new Style(color, bold || format == ChatFormatting.BOLD, italic || format == ChatFormatting.ITALIC);
	}
}
