// Stand-in for Minecraft's RenderSystem: no GPU; keeps the render state the calls set.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

public class RenderSystem {
    private static final ResourceLocation[] SHADER_TEXTURES = new ResourceLocation[12];
    private static final float[] SHADER_COLOR = {1.0F, 1.0F, 1.0F, 1.0F};
    private static ShaderInstance shader;
    private static boolean depthTest = true;

    /** setShader */
    public static void m_157427_(Supplier<ShaderInstance> supplier) {
        shader = supplier.get();
    }

    /** setShaderColor */
    public static void m_157429_(float red, float green, float blue, float alpha) {
        SHADER_COLOR[0] = red;
        SHADER_COLOR[1] = green;
        SHADER_COLOR[2] = blue;
        SHADER_COLOR[3] = alpha;
    }

    /** setShaderTexture */
    public static void m_157456_(int slot, ResourceLocation texture) {
        // A slot outside 0 to 11 throws here, whereas Minecraft skips it and stores the loaded
        // texture's id instead.
        SHADER_TEXTURES[slot] = texture;
    }

    /** disableDepthTest */
    public static void m_69465_() {
        depthTest = false;
    }

    /** enableDepthTest */
    public static void m_69482_() {
        depthTest = true;
    }

    public static ResourceLocation getShaderTexture(int slot) {
        return SHADER_TEXTURES[slot];
    }
}
