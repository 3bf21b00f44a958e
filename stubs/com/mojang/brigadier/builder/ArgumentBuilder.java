// Stand-in for Mojang's Brigadier ArgumentBuilder: builds a command node and its children.
package com.mojang.brigadier.builder;

import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<CommandNode<S>> children = new ArrayList<>();
    protected Command<S> command;
    protected CommandNode<S> redirect;

    protected abstract T getThis();

    protected abstract CommandNode<S> createNode();

    public T then(ArgumentBuilder<S, ?> child) {
        // Children can be added after redirect here; Brigadier's then throws IllegalStateException
        // once a redirect is set.
        children.add(child.build());
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public T redirect(CommandNode<S> target) {
        this.redirect = target;
        return getThis();
    }

    public CommandNode<S> build() {
        CommandNode<S> node = createNode();
        children.forEach(node::addChild);
        return node;
    }
}
