// Stand-in for Minecraft's WorldGenLevel: only what trmysticism calls.
package net.minecraft.world.level;

/** The level that features are placed into. */
public interface WorldGenLevel extends ServerLevelAccessor {
}
