// Stand-in for Minecraft's ChatFormatting: the chat colours trmysticism names, with their RGB values.
package net.minecraft;

public enum ChatFormatting {
    DARK_BLUE(0x0000AA),
    DARK_GREEN(0x00AA00),
    DARK_AQUA(0x00AAAA),
    DARK_RED(0xAA0000),
    DARK_PURPLE(0xAA00AA),
    GOLD(0xFFAA00),
    DARK_GRAY(0x555555),
    BLUE(0x5555FF),
    GREEN(0x55FF55),
    AQUA(0x55FFFF),
    RED(0xFF5555),
    LIGHT_PURPLE(0xFF55FF),
    YELLOW(0xFFFF55),
    WHITE(0xFFFFFF);

    private final Integer color;

    ChatFormatting(Integer color) {
        this.color = color;
    }

    /** getColor: the RGB colour, or null for a non-colour format. */
    public Integer m_126665_() {
        return this.color;
    }
}
