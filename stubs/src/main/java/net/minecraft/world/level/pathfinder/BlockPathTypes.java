// Stand-in for Minecraft's BlockPathTypes: only what trmysticism calls.
package net.minecraft.world.level.pathfinder;

/** How a block counts for path finding. */
public enum BlockPathTypes {
    BLOCKED
}
