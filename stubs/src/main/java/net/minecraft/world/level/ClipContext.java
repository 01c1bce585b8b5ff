// Stand-in for Minecraft's ClipContext: only what trmysticism calls.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** A ray from one point to another through the blocks of a level (Level.m_45547_ follows it). */
public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final ClipContext.Block block;
    private final ClipContext.Fluid fluid;
    private final Entity entity;

    public ClipContext(Vec3 from, Vec3 to, ClipContext.Block block, ClipContext.Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
        this.entity = entity;
    }

    public Vec3 getFrom() {
        return from;
    }

    public Vec3 getTo() {
        return to;
    }

    public ClipContext.Block getBlock() {
        return block;
    }

    public ClipContext.Fluid getFluid() {
        return fluid;
    }

    /** Which blocks stop the ray. */
    public enum Block {
        /** blocks that collide */
        COLLIDER,
        /** every non-air block */
        OUTLINE
    }

    /** Which fluids stop the ray. */
    public enum Fluid {
        NONE, SOURCE_ONLY, ANY
    }
}
