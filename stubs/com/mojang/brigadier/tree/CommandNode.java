// Stand-in for Mojang's Brigadier CommandNode: a literal or an argument, its command and children.
package com.mojang.brigadier.tree;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

public class CommandNode<S> {
    private final String name;
    /** Null for a literal. */
    private final ArgumentType<?> type;
    private final Command<S> command;
    private final CommandNode<S> redirect;
    private final SuggestionProvider<S> suggestions;
    /**
     * Keyed by name, so addChild with a taken name replaces that child; Brigadier's addChild
     * merges the new node into the old one.
     */
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();

    public CommandNode(String name, ArgumentType<?> type, Command<S> command, CommandNode<S> redirect,
                       SuggestionProvider<S> suggestions) {
        this.name = name;
        this.type = type;
        this.command = command;
        this.redirect = redirect;
        this.suggestions = suggestions;
    }

    public String getName() { return name; }
    public ArgumentType<?> getType() { return type; }
    public Command<S> getCommand() { return command; }
    public CommandNode<S> getRedirect() { return redirect; }
    public SuggestionProvider<S> getCustomSuggestions() { return suggestions; }
    public CommandNode<S> getChild(String name) { return children.get(name); }
    public Collection<CommandNode<S>> getChildren() { return children.values(); }

    /** A node added under a name already there replaces it. */
    public void addChild(CommandNode<S> child) { children.put(child.name, child); }
}
