// Stand-in for the host mod's BarrierPart: only what trmysticism calls.
package com.github.manasmods.tensura.entity.magic.barrier;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

/**
 * One wall of a barrier, on the side its direction names. Entities the barrier does not let
 * through collide with it.
 */
public class BarrierPart extends Entity {
    public final BarrierEntity barrier;
    public final String name;
    public final Direction direction;

    public BarrierPart(BarrierEntity barrier, String name, Direction direction) {
        super(barrier.m_6095_(), barrier.f_19853_);
        this.barrier = barrier;
        this.name = name;
        this.direction = direction;
    }

    /**
     * Puts the wall at the barrier's edge on its side.
     */
    public void directionPosition() {
        AABB area = this.barrier.getAffectedArea();
        double x = (area.f_82288_ + area.f_82291_) / 2.0;
        double y = (area.f_82289_ + area.f_82292_) / 2.0;
        double z = (area.f_82290_ + area.f_82293_) / 2.0;
        switch (this.direction) {
            case UP -> y = area.f_82292_;
            case DOWN -> y = area.f_82289_;
            case NORTH -> z = area.f_82290_;
            case SOUTH -> z = area.f_82293_;
            case WEST -> x = area.f_82288_;
            case EAST -> x = area.f_82291_;
        }
        this.m_6034_(x, y, z);
    }

    /**
     * Makes the wall a thin slab covering the barrier's side.
     */
    public void directionBoundingBox() {
        AABB area = this.barrier.getAffectedArea();
        AABB wall = switch (this.direction) {
            case UP -> new AABB(area.f_82288_, area.f_82292_ - 0.1, area.f_82290_, area.f_82291_, area.f_82292_, area.f_82293_);
            case DOWN -> new AABB(area.f_82288_, area.f_82289_, area.f_82290_, area.f_82291_, area.f_82289_ + 0.1, area.f_82293_);
            case NORTH -> new AABB(area.f_82288_, area.f_82289_, area.f_82290_, area.f_82291_, area.f_82292_, area.f_82290_ + 0.1);
            case SOUTH -> new AABB(area.f_82288_, area.f_82289_, area.f_82293_ - 0.1, area.f_82291_, area.f_82292_, area.f_82293_);
            case WEST -> new AABB(area.f_82288_, area.f_82289_, area.f_82290_, area.f_82288_ + 0.1, area.f_82292_, area.f_82293_);
            case EAST -> new AABB(area.f_82291_ - 0.1, area.f_82289_, area.f_82290_, area.f_82291_, area.f_82292_, area.f_82293_);
        };
        this.m_20011_(wall);
    }

    public boolean m_7337_(Entity entity) {
        return !this.barrier.canWalkThrough(entity);
    }

    protected void m_8097_() {
    }

    protected void m_7378_(CompoundTag tag) {
    }

    protected void m_7380_(CompoundTag tag) {
    }
}
