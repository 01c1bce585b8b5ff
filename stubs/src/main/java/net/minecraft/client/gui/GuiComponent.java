// Stand-in for Minecraft's GuiComponent: the blit calls trmysticism's screens make; nothing is drawn.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

public abstract class GuiComponent {
    /** blit(pose, x, y, u, v, width, height) from a 256x256 texture. */
    public void m_93228_(PoseStack poseStack, int x, int y, int u, int v, int width, int height) {
    }

    /** blit(pose, x, y, u, v, width, height, textureWidth, textureHeight). */
    public static void m_93133_(PoseStack poseStack, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
    }

    /** blit(pose, x, y, width, height, u, v, uWidth, vHeight, textureWidth, textureHeight). */
    public static void m_93160_(PoseStack poseStack, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight, int textureWidth, int textureHeight) {
    }
}
