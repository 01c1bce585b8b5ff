// Stand-in for brigadier's CommandNode: a node of the command tree with children, a requirement and a command.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public abstract class CommandNode<S> {
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private final Command<S> command;
    private final Predicate<S> requirement;

    protected CommandNode(Command<S> command, Predicate<S> requirement) {
        this.command = command;
        this.requirement = requirement;
    }

    public abstract String getName();

    /** Parses this node's part at the reader; returns the value (null for a literal) or throws. */
    public abstract Object parse(StringReader reader) throws CommandSyntaxException;

    public Command<S> getCommand() {
        return this.command;
    }

    public boolean canUse(S source) {
        return this.requirement.test(source);
    }

    public Collection<CommandNode<S>> getChildren() {
        return this.children.values();
    }

    /** Adds a child; a child with the same name has its children merged. */
    public void addChild(CommandNode<S> node) {
        CommandNode<S> existing = this.children.get(node.getName());
        if (existing == null) {
            this.children.put(node.getName(), node);
        } else {
            for (CommandNode<S> grandChild : node.getChildren()) {
                existing.addChild(grandChild);
            }
            if (node.getCommand() != null && existing.getCommand() == null) {
                this.children.put(node.getName(), node);
                for (CommandNode<S> grandChild : existing.getChildren()) {
                    node.addChild(grandChild);
                }
            }
        }
    }
}
