// Stand-in for the game's GuiGraphics: draws into an image at twice the GUI scale.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
	public final List<String> drawnText = new ArrayList<>();
	private final BufferedImage image;
	private final Graphics2D graphics;

	public GuiGraphics(int width, int height) {
		image = new BufferedImage(width * 2, height * 2, BufferedImage.TYPE_INT_ARGB);
		graphics = image.createGraphics();
		graphics.scale(2, 2);
		graphics.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10));
		graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
	}

	public BufferedImage image() {
		return image;
	}

	public void translate(int x, int y) {
		graphics.translate(x, y);
	}

	public void fill(int x1, int y1, int x2, int y2, int color) {
		graphics.setColor(new Color(color, true));
		graphics.fillRect(x1, y1, x2 - x1, y2 - y1);
	}

	public void drawString(Font font, String text, int x, int y, int color, boolean shadow) {
		drawnText.add(text);
		graphics.setColor(new Color(color, true));
		// Font and shadow are ignored; AWT draws from the baseline, so y + 8 puts the glyphs below
		// y.
		graphics.drawString(text, x, y + 8);
	}

	public void drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
		drawString(font, text.getString(), x, y, color, shadow);
	}

	public void drawCenteredString(Font font, String text, int x, int y, int color) {
		drawString(font, text, x - font.width(text) / 2, y, color, true);
	}

	public void drawCenteredString(Font font, Component text, int x, int y, int color) {
		drawCenteredString(font, text.getString(), x, y, color);
	}

	public void renderItem(ItemStack stack, int x, int y) {
		// Fills a square in the item's colour instead of drawing the item.
		fill(x, y, x + 16, y + 16, stack.getItem().color());
	}
}
