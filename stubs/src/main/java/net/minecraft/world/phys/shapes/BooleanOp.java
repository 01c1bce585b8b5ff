// Stand-in for Minecraft's BooleanOp: only what trmysticism calls.
package net.minecraft.world.phys.shapes;

/** How two shapes combine, point by point. */
@FunctionalInterface
public interface BooleanOp {
    /** AND: inside both. */
    BooleanOp f_82689_ = (a, b) -> a && b;

    boolean apply(boolean inFirst, boolean inSecond);
}
