// Stand-in for Mojang's brigadier SimpleCommandExceptionType.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class SimpleCommandExceptionType {
	private final Message message;

	public SimpleCommandExceptionType(Message message) {
		this.message = message;
	}

	public CommandSyntaxException create() {
		return new CommandSyntaxException(message, null, 0);
	}

	public CommandSyntaxException createWithContext(String input, int cursor) {
		// Takes a string and cursor, where brigadier takes a string reader.
		return new CommandSyntaxException(message, input, cursor);
	}
}
