// Stand-in for Mojang's brigadier Suggestion: the text that replaces the input from start on.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.Message;

public record Suggestion(int start, String text, Message tooltip) {
	public String apply(String input) {
		// Drops any input after start; brigadier keeps the text past its range end.
		return input.substring(0, start) + text;
	}
}
