// Stand-in for Mojang's brigadier CommandSyntaxException.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
	public CommandSyntaxException(Message message, String input, int cursor) {
		// Shows the whole input before the cursor, where brigadier shows at most ten characters.
		super(input == null ? message.getString()
				: message.getString() + " at position " + cursor + ": " + input.substring(0, cursor) + "<--[HERE]");
	}
}
