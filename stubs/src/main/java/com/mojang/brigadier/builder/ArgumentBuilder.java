// Stand-in for brigadier's ArgumentBuilder: builds a command node with children, requirement and command.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final RootCommandNode<S> arguments = new RootCommandNode<>();
    private Command<S> command;
    private Predicate<S> requirement = s -> true;

    protected abstract T getThis();

    /**
     * This stub has no redirect, so it never throws brigadier's error for adding children to a
     * redirected node.
     */
    public T then(ArgumentBuilder<S, ?> argument) {
        this.arguments.addChild(argument.build());
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return getThis();
    }

    public Command<S> getCommand() {
        return this.command;
    }

    public Predicate<S> getRequirement() {
        return this.requirement;
    }

    protected void addChildrenTo(CommandNode<S> node) {
        for (CommandNode<S> child : this.arguments.getChildren()) {
            node.addChild(child);
        }
    }

    public abstract CommandNode<S> build();
}
