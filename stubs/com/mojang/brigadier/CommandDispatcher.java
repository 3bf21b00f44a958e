// Stand-in for Mojang's Brigadier CommandDispatcher: the command tree, run and Tab-completed.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, null, null);

    public CommandNode<S> getRoot() { return root; }

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Parses the input word by word down the tree, following redirects, and runs the last node. */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        CommandContext<S> context = new CommandContext<>(source);
        CommandNode<S> node = parse(reader, context);
        if (node == root || node.getCommand() == null)
            throw new CommandSyntaxException("Unknown or incomplete command, see below for error");
        return node.getCommand().run(context);
    }

    /** The suggestions for the last word of the input. */
    public List<String> getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
        // Takes the raw text and returns a plain list, where Brigadier takes ParseResults and
        // returns a CompletableFuture of Suggestions.
        int wordStart = input.lastIndexOf(' ') + 1;
        CommandContext<S> context = new CommandContext<>(source);
        CommandNode<S> node = wordStart == 0 ? root : parse(new StringReader(input.substring(0, wordStart - 1)), context);
        if (node.getRedirect() != null) node = node.getRedirect();
        String word = input.substring(wordStart);
        List<String> found = new ArrayList<>();
        // Literals match case-sensitively and arguments without a provider offer nothing;
        // Brigadier compares literals in lower case and asks such an argument's type.
        for (CommandNode<S> child : node.getChildren()) {
            if (child.getType() == null) {
                if (child.getName().startsWith(word)) found.add(child.getName());
            } else if (child.getCustomSuggestions() != null) {
                found.addAll(child.getCustomSuggestions().getSuggestions(context, new SuggestionsBuilder(word)).join().getList());
            }
        }
        return found;
    }

    private CommandNode<S> parse(StringReader reader, CommandContext<S> context) throws CommandSyntaxException {
        CommandNode<S> node = root;
        while (reader.canRead()) {
            if (node != root) {
                if (reader.peek() != ' ') throw new CommandSyntaxException("Expected whitespace to end one argument");
                reader.skip();
            }
            node = parseChild(node.getRedirect() != null ? node.getRedirect() : node, reader, context);
        }
        return node;
    }

    /** Literals are tried before arguments; the first child that reads the next word wins. */
    private CommandNode<S> parseChild(CommandNode<S> node, StringReader reader, CommandContext<S> context)
            throws CommandSyntaxException {
        int start = reader.getCursor();
        CommandSyntaxException error = null;
        for (CommandNode<S> child : node.getChildren()) {
            if (child.getType() == null && child.getName().equals(reader.readUnquotedString())) return child;
            reader.setCursor(start);
        }
        // The first argument that parses is kept; Brigadier parses every candidate child and keeps
        // the best result.
        for (CommandNode<S> child : node.getChildren()) {
            if (child.getType() == null) continue;
            try {
                Object value = child.getType().parse(reader);
                if (!reader.canRead() || reader.peek() == ' ') {
                    context.putArgument(child.getName(), value);
                    return child;
                }
            } catch (CommandSyntaxException e) {
                error = e;
            }
            reader.setCursor(start);
        }
        throw error != null ? error : new CommandSyntaxException("Unknown or incomplete command, see below for error");
    }
}
