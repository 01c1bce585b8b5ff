// Stand-in for brigadier's LiteralCommandNode: matches one exact word.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;

    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
        super(command, requirement);
        this.literal = literal;
    }

    @Override
    public String getName() {
        return this.literal;
    }

    @Override
    public Object parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        // Reads an unquoted word; brigadier matches the literal's characters, then needs a space
        // or end.
        String word = reader.readUnquotedString();
        if (!word.equals(this.literal)) {
            reader.setCursor(start);
            throw new CommandSyntaxException("Expected literal " + this.literal);
        }
        return null;
    }
}
