// Stand-in for brigadier's CommandDispatcher: holds the registered tree, parses a command line and runs its command.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        this.root.addChild(node);
        return node;
    }

    /** Parses the whole input (no leading slash) against the tree and runs the command of the last node. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> args = new LinkedHashMap<>();
        StringReader reader = new StringReader(input);
        CommandNode<S> node = walk(this.root, reader, source, args);
        if (node == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, input, args));
    }

    /** Depth first: literals before arguments; returns the node whose command runs, or null. */
    private CommandNode<S> walk(CommandNode<S> node, StringReader reader, S source, Map<String, Object> args) {
        if (!reader.canRead()) {
            return node.getCommand() != null ? node : null;
        }
        if (node != this.root) {
            if (reader.peek() != ' ') {
                return null;
            }
            reader.skip();
        }
        List<CommandNode<S>> ordered = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof LiteralCommandNode) {
                ordered.add(child);
            }
        }
        // Arguments are still tried after a literal matched but led to no command; brigadier
        // offers only the matching literal in that case, so there a word equal to a literal never
        // reaches a sibling argument.
        for (CommandNode<S> child : node.getChildren()) {
            if (!(child instanceof LiteralCommandNode)) {
                ordered.add(child);
            }
        }
        int start = reader.getCursor();
        for (CommandNode<S> child : ordered) {
            if (!child.canUse(source)) {
                continue;
            }
            reader.setCursor(start);
            try {
                Object value = child.parse(reader);
                if (reader.canRead() && reader.peek() != ' ') {
                    continue;
                }
                if (value != null) {
                    args.put(child.getName(), value);
                }
                CommandNode<S> found = walk(child, reader, source, args);
                if (found != null) {
                    return found;
                }
                args.remove(child.getName());
            } catch (CommandSyntaxException e) {
                // try the next child
            }
        }
        return null;
    }
}
