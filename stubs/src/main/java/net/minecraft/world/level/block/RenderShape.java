// Stand-in for Minecraft's RenderShape: only what trmysticism calls.
package net.minecraft.world.level.block;

public enum RenderShape {
    INVISIBLE
}
