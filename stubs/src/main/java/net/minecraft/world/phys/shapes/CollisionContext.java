// Stand-in for Minecraft's CollisionContext: only what trmysticism calls.
package net.minecraft.world.phys.shapes;

/** Who a shape is asked for (named only in the mod's shape override). */
public interface CollisionContext {
}
