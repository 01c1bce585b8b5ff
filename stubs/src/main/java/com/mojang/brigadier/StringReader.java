// Stand-in for brigadier's StringReader: a cursor over the command text.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public int getCursor() {
        return this.cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public boolean canRead() {
        return this.cursor < this.string.length();
    }

    public char peek() {
        return this.string.charAt(this.cursor);
    }

    public void skip() {
        this.cursor++;
    }

    /** Reads up to the next space. */
    public String readUnquotedString() {
        int start = this.cursor;
        // Stops only at a space, so any other character is taken; brigadier's unquoted read stops
        // at the first character other than a letter, digit, '_', '-', '.' or '+'.
        while (canRead() && peek() != ' ') {
            skip();
        }
        return this.string.substring(start, this.cursor);
    }

    public int readInt() throws CommandSyntaxException {
        int start = this.cursor;
        while (canRead() && (Character.isDigit(peek()) || peek() == '-' || peek() == '+')) {
            skip();
        }
        String number = this.string.substring(start, this.cursor);
        if (number.isEmpty()) {
            throw new CommandSyntaxException("Expected integer at position " + start + ": " + this.string);
        }
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            this.cursor = start;
            throw new CommandSyntaxException("Invalid integer '" + number + "' at position " + start + ": " + this.string);
        }
    }
}
