// Stand-in for Mojang's brigadier CommandNode: a literal (no type) or an argument node.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;

public class CommandNode<S> {
	private final String name;
	private final ArgumentType<?> type;
	private final Predicate<S> requirement;
	private final SuggestionProvider<S> suggestions;
	private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
	private Command<S> command;

	public CommandNode(String name, ArgumentType<?> type, Predicate<S> requirement, Command<S> command, SuggestionProvider<S> suggestions) {
		this.name = name;
		this.type = type;
		this.requirement = requirement;
		this.command = command;
		this.suggestions = suggestions;
	}

	public Command<S> getCommand() {
		return command;
	}

	public Collection<CommandNode<S>> getChildren() {
		return children.values();
	}

	public boolean canUse(S source) {
		return requirement.test(source);
	}

	public void addChild(CommandNode<S> node) {
		CommandNode<S> child = children.get(node.name);
		if (child == null) {
			children.put(node.name, node);
			return;
		}
		if (node.command != null) {
			child.command = node.command;
		}
		for (CommandNode<S> grandchild : node.getChildren()) {
			child.addChild(grandchild);
		}
	}

	public boolean parse(StringReader reader, CommandContext<S> context) throws CommandSyntaxException {
		if (type == null) {
			// Reads a whole unquoted word and reports a mismatch as false, where brigadier throws.
			return reader.readUnquotedString().equals(name);
		}
		context.putArgument(name, type.parse(reader));
		return true;
	}

	public CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) throws CommandSyntaxException {
		if (type == null) {
			// Compares against the name as written, not lower-cased as brigadier does.
			if (name.startsWith(builder.getRemainingLowerCase())) {
				builder.suggest(name);
			}
			return builder.buildFuture();
		}
		// With no provider there are no suggestions; brigadier asks the argument type instead.
		return suggestions == null ? builder.buildFuture() : suggestions.getSuggestions(context, builder);
	}
}
