// Stand-in for Minecraft's Font: no glyphs; a fixed-width model of 6 pixels per character.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;

public class Font {
    public static final int CHAR_WIDTH = 6;

    /** Draws the text at (x, y); returns the x after the text. */
    public int m_92889_(PoseStack poseStack, Component text, float x, float y, int color) {
        return (int) x + width(text);
    }

    /** The width of the text in pixels. */
    public int width(Component text) {
        return text.getString().length() * CHAR_WIDTH;
    }
}
