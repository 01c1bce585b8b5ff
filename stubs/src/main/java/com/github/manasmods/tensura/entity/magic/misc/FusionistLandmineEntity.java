// Stand-in for the host mod's FusionistLandmineEntity: only what trmysticism calls.
package com.github.manasmods.tensura.entity.magic.misc;

import com.github.manasmods.tensura.registry.entity.TensuraEntityTypes;
import com.github.manasmods.tensura.util.damage.TensuraDamageSources;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * A landmine its owner sets off: everything living within its radius (in tenths of a block) of
 * the trigger point takes 20 fire damage, and the mine is gone.
 */
public class FusionistLandmineEntity extends Entity {
    private LivingEntity owner;
    private int radius = 30;

    public FusionistLandmineEntity(EntityType<? extends FusionistLandmineEntity> type, Level level) {
        super(type, level);
    }

    public FusionistLandmineEntity(Level level, double x, double y, double z, LivingEntity owner) {
        this(TensuraEntityTypes.FUSIONIST_LANDMINE.get(), level);
        this.m_6034_(x, y, z);
        this.owner = owner;
    }

    public LivingEntity getOwner() {
        return this.owner;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void trigger(double x, double y, double z) {
        if (this.f_19853_.f_46443_) {
            return;
        }
        double r = this.radius / 10.0;
        AABB area = new AABB(x - r, y - r, z - r, x + r, y + r, z + r);
        for (LivingEntity target : this.f_19853_.m_45976_(LivingEntity.class, area)) {
            if (target != this.owner) {
                target.m_6469_(TensuraDamageSources.indirectElementalAttack("tensura.fire_attack", this, this.owner, false), 20.0F);
            }
        }
        this.m_146870_();
    }

    protected void m_8097_() {
    }

    protected void m_7378_(CompoundTag tag) {
        this.radius = tag.m_128451_("Radius");
    }

    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Radius", this.radius);
    }
}
