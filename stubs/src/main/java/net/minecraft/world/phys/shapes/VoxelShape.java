// Stand-in for Minecraft's VoxelShape: only what trmysticism calls.
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.world.phys.AABB;

/** A shape as a union of boxes. */
public class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    List<AABB> boxes() {
        return boxes;
    }
}
