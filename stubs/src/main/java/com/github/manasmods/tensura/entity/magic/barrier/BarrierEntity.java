// Stand-in for the host mod's BarrierEntity: only what trmysticism calls.
package com.github.manasmods.tensura.entity.magic.barrier;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.util.damage.TensuraDamageSources;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * A barrier: a box of the given radius (and extra height) around its position, with health that
 * hits wear down and a life in ticks. Every getTickEachHit() ticks it applies its effect to the
 * living entities inside (applyEffect); canWalkThrough decides who may pass its walls, its six
 * parts, which each tick puts at its sides.
 */
public class BarrierEntity extends Projectile {
    protected final BarrierPart[] parts = new BarrierPart[6];
    private float damage;
    private double mpCost;
    private ManasSkillInstance skill;
    private int life = 200;
    private float health = 20.0F;
    private float radius = 2.0F;
    private float height;

    public BarrierEntity(EntityType<? extends BarrierEntity> type, Level level) {
        super(type, level);
        this.m_20242_(true);
        Direction[] sides = {Direction.UP, Direction.DOWN, Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};
        for (int i = 0; i < sides.length; i++) {
            this.parts[i] = new BarrierPart(this, sides[i].name(), sides[i]);
        }
    }

    public float getDamage() {
        return this.damage;
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }

    public double getMpCost() {
        return this.mpCost;
    }

    public void setMpCost(double mpCost) {
        this.mpCost = mpCost;
    }

    public ManasSkillInstance getSkill() {
        return this.skill;
    }

    public void setSkill(ManasSkillInstance skill) {
        this.skill = skill;
    }

    public void setLife(int life) {
        this.life = life;
    }

    public void setHealth(float health) {
        this.health = health;
    }

    public float getRadius() {
        return this.radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public float getHeight() {
        return this.height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public boolean isMultipartEntity() {
        return this.parts[0] != null;
    }

    /** The six walls, which looking at the barrier hits. */
    public Entity[] getParts() {
        return this.parts;
    }

    /**
     * The box the barrier encloses.
     */
    public AABB getAffectedArea() {
        double x = this.m_20185_();
        double y = this.m_20186_();
        double z = this.m_20189_();
        return new AABB(x - this.radius, y - this.radius, z - this.radius,
                x + this.radius, y + this.radius + this.height, z + this.radius);
    }

    /**
     * Only the owner and the owner's allies pass through the walls.
     */
    public boolean canWalkThrough(Entity entity) {
        Entity owner = this.m_37282_();
        return owner != null && (entity == owner || entity.m_7307_(owner));
    }

    public int getTickEachHit() {
        return 20;
    }

    /**
     * What the barrier does to a living entity inside it: its damage, from its owner.
     */
    public void applyEffect(LivingEntity entity) {
        Entity owner = this.m_37282_();
        if (this.damage > 0.0F && entity != owner && (owner == null || !entity.m_7307_(owner))) {
            entity.m_6469_(TensuraDamageSources.indirectElementalAttack("tensura.magic_attack", this, owner, false), this.damage);
        }
    }

    public void spawnParticle() {
    }

    public void m_8119_() {
        super.m_8119_();
        if (this.f_19853_.f_46443_) {
            this.spawnParticle();
            return;
        }
        for (BarrierPart part : this.parts) {
            part.directionPosition();
            part.directionBoundingBox();
        }
        if (this.life >= 0 && this.f_19797_ >= this.life) {
            this.m_146870_();
            return;
        }
        int each = Math.max(1, this.getTickEachHit());
        if (this.f_19797_ % each == 0) {
            for (LivingEntity living : this.f_19853_.m_45976_(LivingEntity.class, this.getAffectedArea())) {
                this.applyEffect(living);
            }
        }
    }

    /**
     * Hits wear the barrier's health down; at 0 it breaks.
     */
    public boolean m_6469_(DamageSource source, float amount) {
        if (this.m_6673_(source) || amount <= 0.0F) {
            return false;
        }
        this.health -= amount;
        if (this.health <= 0.0F) {
            this.m_146870_();
        }
        return true;
    }

    protected void m_8097_() {
    }

    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_("Damage", this.damage);
        tag.m_128347_("MpCost", this.mpCost);
        tag.m_128405_("Life", this.life);
        tag.m_128350_("Health", this.health);
        tag.m_128350_("Radius", this.radius);
        tag.m_128350_("Height", this.height);
    }

    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.damage = tag.m_128457_("Damage");
        this.mpCost = tag.m_128459_("MpCost");
        this.life = tag.m_128451_("Life");
        this.health = tag.m_128457_("Health");
        this.radius = tag.m_128457_("Radius");
        this.height = tag.m_128457_("Height");
    }
}
