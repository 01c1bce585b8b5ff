// Stand-in for Minecraft's OverlayTexture: the overlay coordinate for "no overlay".
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    /** No hurt/white overlay. */
    public static final int f_118083_ = 0;
}
