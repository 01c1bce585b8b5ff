// Stand-in for Minecraft's Shapes: only what trmysticism calls.
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.world.phys.AABB;

public class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(List.of());
    private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0.0D, 0.0D, 0.0D, 1.0D, 1.0D, 1.0D)));

    /** empty */
    public static VoxelShape m_83040_() {
        return EMPTY;
    }

    /** block: the unit cube. */
    public static VoxelShape m_83144_() {
        return BLOCK;
    }

    /** create: the shape of one box. */
    public static VoxelShape m_83064_(AABB box) {
        return new VoxelShape(List.of(box));
    }

    /**
     * joinIsNotEmpty: whether the combination has any volume. Boxes here are compared pairwise, which
     * is exact for AND (the only operation the mod uses); other operations are not modelled.
     */
    public static boolean m_83157_(VoxelShape first, VoxelShape second, BooleanOp op) {
        if (op.apply(true, false) || op.apply(false, true) || !op.apply(true, true)) {
            throw new UnsupportedOperationException("only an AND-like operation is modelled");
        }
        for (AABB a : first.boxes()) {
            for (AABB b : second.boxes()) {
                if (a.m_82381_(b)) {
                    return true;
                }
            }
        }
        return false;
    }
}
