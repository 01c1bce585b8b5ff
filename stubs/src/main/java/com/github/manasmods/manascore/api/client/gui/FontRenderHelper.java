// Stand-in for ManasCore's FontRenderHelper: text scaled to fit an area (no glyphs are drawn).
package com.github.manasmods.manascore.api.client.gui;

import java.awt.Color;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class FontRenderHelper {
    /** Draws the text shrunk (never grown) so that it fits in width x height at (x, y). */
    public static void renderScaledTextInArea(PoseStack poseStack, Font font, Component text, float x, float y, float width, float height, int color) {
        float textWidth = font.width(text);
        float scale = textWidth > width && textWidth > 0.0F ? width / textWidth : 1.0F;
        poseStack.m_85836_();
        poseStack.m_85837_(x, y, 0.0D);
        poseStack.m_85841_(scale, scale, 1.0F);
        font.m_92889_(poseStack, text, 0.0F, 0.0F, color);
        poseStack.m_85849_();
    }

    public static void renderScaledTextInArea(PoseStack poseStack, Font font, Component text, float x, float y, float width, float height, Color color) {
        renderScaledTextInArea(poseStack, font, text, x, y, width, height, color.getRGB());
    }
}
