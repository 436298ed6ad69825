// Stand-in for Mojang's brigadier CommandDispatcher: parses a typed line over the command tree.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
	private static final SimpleCommandExceptionType UNKNOWN = new SimpleCommandExceptionType(() -> "Unknown or incomplete command");
	private final CommandNode<S> root = new CommandNode<>("", null, source -> true, null, null);

	public void register(LiteralArgumentBuilder<S> command) {
		root.addChild(command.build());
	}

	public int execute(String input, S source) throws CommandSyntaxException {
		CommandContext<S> context = new CommandContext<>(source);
		StringReader reader = new StringReader(input, 0);
		CommandNode<S> node = root;
		while (reader.canRead()) {
			if (node != root) {
				// Skips exactly one character between nodes, whatever it is; brigadier requires
				// whitespace there and throws otherwise.
				reader.skip();
			}
			node = next(node, reader, context);
		}
		if (node.getCommand() == null) {
			throw UNKNOWN.createWithContext(input, input.length());
		}
		return node.getCommand().run(context);
	}

	private CommandNode<S> next(CommandNode<S> node, StringReader reader, CommandContext<S> context) throws CommandSyntaxException {
		int start = reader.getCursor();
		// Takes the first usable child that parses, in insertion order, with no backtracking;
		// brigadier tries every relevant child and keeps the best parse.
		for (CommandNode<S> child : node.getChildren()) {
			reader.setCursor(start);
			if (child.canUse(context.getSource()) && child.parse(reader, context)) {
				return child;
			}
		}
		throw UNKNOWN.createWithContext(reader.getString(), start);
	}

	public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
		List<Suggestion> result = new ArrayList<>();
		suggest(root, new StringReader(input, 0), new CommandContext<>(source), result);
		return CompletableFuture.completedFuture(new Suggestions(result));
	}

	private void suggest(CommandNode<S> node, StringReader reader, CommandContext<S> context, List<Suggestion> result) throws CommandSyntaxException {
		int start = reader.getCursor();
		for (CommandNode<S> child : node.getChildren()) {
			reader.setCursor(start);
			if (!child.canUse(context.getSource())) {
				continue;
			}
			boolean matched = child.parse(reader, context);
			if (!reader.canRead()) {
				result.addAll(child.listSuggestions(context, new SuggestionsBuilder(reader.getString(), start)).join().list());
			} else if (matched) {
				reader.skip();
				suggest(child, reader, context, result);
			}
		}
	}
}
