// Stand-in for Minecraft's SimpleWaterloggedBlock: only what trmysticism calls.
package net.minecraft.world.level.block;

/** Marks a block that can hold water (its WATERLOGGED property). */
public interface SimpleWaterloggedBlock {
}
