// Stand-in for Minecraft's LightTexture: named by a DimensionSpecialEffects hook's parameters only.
package net.minecraft.client.renderer;

public class LightTexture {
}
