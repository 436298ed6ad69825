// Stand-in for Mojang's brigadier StringReader.
package com.mojang.brigadier;

public class StringReader {
	private final String string;
	private int cursor;

	public StringReader(String string, int cursor) {
		this.string = string;
		this.cursor = cursor;
	}

	public String getString() {
		return string;
	}

	public int getCursor() {
		return cursor;
	}

	public void setCursor(int cursor) {
		this.cursor = cursor;
	}

	public boolean canRead() {
		return cursor < string.length();
	}

	public char peek() {
		return string.charAt(cursor);
	}

	public void skip() {
		cursor++;
	}

	public String readUnquotedString() {
		int start = cursor;
		// Stops only at a space; brigadier stops at any character not allowed unquoted.
		while (canRead() && peek() != ' ') {
			skip();
		}
		return string.substring(start, cursor);
	}

	public String readRemaining() {
		String remaining = string.substring(cursor);
		cursor = string.length();
		return remaining;
	}
}
