// Stand-in for Tensura's TensuraGUIHelper: GUI helpers trmysticism calls (hit tests, number and text
// shortening, scaled text, overlays, block marker particles). Drawing is a no-op.
package com.github.manasmods.tensura.client;

import java.awt.Color;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class TensuraGUIHelper {
    /** Whether the mouse is inside [minX, maxX] x [minY, maxY]. */
    public static boolean mouseOver(double mouseX, double mouseY, int minX, int maxX, int minY, int maxY) {
        return mouseX >= minX && mouseX <= maxX && mouseY >= minY && mouseY <= maxY;
    }

    /** A number written short: 1500 -> "1.5K", 2000000 -> "2M". */
    public static MutableComponent shortenNumberComponent(double value) {
        String[] suffixes = {"", "K", "M", "B", "T"};
        double shown = value;
        int index = 0;
        while (Math.abs(shown) >= 1000.0D && index < suffixes.length - 1) {
            shown /= 1000.0D;
            index++;
        }
        String number = shown == Math.floor(shown) ? String.valueOf((long) shown) : String.format(java.util.Locale.ROOT, "%.1f", shown);
        return Component.m_237113_(number + suffixes[index]);
    }

    /** The text cut to maxLength characters, with "..." when cut. */
    public static MutableComponent shortenTextComponent(MutableComponent text, int maxLength) {
        String raw = text.getString();
        if (raw.length() <= maxLength) {
            return text;
        }
        return Component.m_237113_(raw.substring(0, maxLength) + "...");
    }

    /** Text centred on x in the area, shrunk to fit. */
    public static void renderScaledCenteredXText(Font font, PoseStack poseStack, Component text, int x, int y, int width, int height, int color, boolean shadow) {
        float textWidth = font.width(text);
        float scale = textWidth > width && textWidth > 0.0F ? width / textWidth : 1.0F;
        poseStack.m_85836_();
        poseStack.m_85837_(x + (width - textWidth * scale) / 2.0F, y, 0.0D);
        poseStack.m_85841_(scale, scale, 1.0F);
        font.m_92889_(poseStack, text, 0.0F, 0.0F, color);
        poseStack.m_85849_();
    }

    public static void renderScaledCenteredXText(Font font, PoseStack poseStack, Component text, int x, int y, int width, int height, Color color, boolean shadow) {
        renderScaledCenteredXText(font, poseStack, text, x, y, width, height, color.getRGB(), shadow);
    }

    /** Text with a shadow, shrunk to fit the area. */
    public static void renderScaledShadowText(PoseStack poseStack, Font font, Component text, int x, int y, float width, float height, int color, float shadowOffset, float minScale) {
        float textWidth = font.width(text);
        float scale = textWidth > width && textWidth > 0.0F ? Math.max(minScale, width / textWidth) : 1.0F;
        poseStack.m_85836_();
        poseStack.m_85837_(x, y, 0.0D);
        poseStack.m_85841_(scale, scale, 1.0F);
        font.m_92889_(poseStack, text, 0.0F, 0.0F, color);
        poseStack.m_85849_();
    }

    /** A full-screen tinted texture (e.g. a warning vignette). */
    public static void renderTextureOverlay(ResourceLocation texture, float red, float green, float blue, float alpha, int screenHeight, int screenWidth) {
        RenderSystem.m_157429_(red, green, blue, alpha);
        RenderSystem.m_157456_(0, texture);
        RenderSystem.m_157429_(1.0F, 1.0F, 1.0F, 1.0F);
    }

    /**
     * Client side: while the local player holds the item, the block shows a marker particle at its
     * centre (how invisible blocks are made visible).
     */
    public static void spawnMarkerParticle(Level level, BlockState state, BlockPos pos, Item item) {
        if (!level.f_46443_) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft == null ? null : minecraft.f_91074_;
        if (player == null) {
            return;
        }
        if (player.m_21205_().m_41720_() == item || player.m_21206_().m_41720_() == item) {
            level.m_7106_(new BlockParticleOption(ParticleTypes.f_123794_, state), pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D, 0.0D, 0.0D, 0.0D);
        }
    }
}
