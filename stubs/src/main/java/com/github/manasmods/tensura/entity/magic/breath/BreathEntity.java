// Stand-in for the host mod's BreathEntity: only what trmysticism calls.
package com.github.manasmods.tensura.entity.magic.breath;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;
import com.github.manasmods.tensura.util.damage.TensuraDamageSources;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * A breath (or mist) held in front of its owner while the owner keeps breathing: it lasts a few
 * ticks after the last breath and hurts every living thing in reach in front of the owner.
 */
public class BreathEntity extends Projectile {
    private static final String TAG = "BreathEntity";
    private float damage;
    private double mpCost;
    private ManasSkillInstance skill;
    private float range = 5.0F;
    private int blockMode;
    private int life = 5;

    public BreathEntity(EntityType<? extends BreathEntity> type, Level level) {
        super(type, level);
        this.m_20242_(true);
    }

    public float getDamage() {
        return this.damage;
    }

    public void setDamage(float damage) {
        this.damage = damage;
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

    public void setRange(float range) {
        this.range = range;
    }

    public void setBlockMode(int blockMode) {
        this.blockMode = blockMode;
    }

    /**
     * Keeps the owner's current breath going (the one whose id the skill instance keeps under
     * "BreathEntity"), or starts a new one.
     */
    public static void spawnBreathEntity(EntityType<? extends BreathEntity> type, LivingEntity owner, ManasSkillInstance instance, float damage, double mpCost) {
        BreathEntity breath = findOrCreate(type, owner, instance);
        if (breath != null) {
            breath.setDamage(damage);
            breath.setMpCost(mpCost);
        }
    }

    /**
     * As spawnBreathEntity, for a mist of the given range that does no damage of its own.
     */
    public static void spawnPredationMist(EntityType<? extends BreathEntity> type, LivingEntity owner, ManasSkillInstance instance, double mpCost, float range, int blockMode, boolean refresh) {
        BreathEntity mist = findOrCreate(type, owner, instance);
        if (mist != null) {
            mist.setMpCost(mpCost);
            mist.setRange(range);
            mist.setBlockMode(blockMode);
            if (refresh) {
                mist.life = mist.f_19797_ + 5;
            }
        }
    }

    private static BreathEntity findOrCreate(EntityType<? extends BreathEntity> type, LivingEntity owner, ManasSkillInstance instance) {
        Level level = owner.m_9236_();
        if (level.f_46443_) {
            return null;
        }
        CompoundTag tag = instance.getOrCreateTag();
        Entity known = level.m_6815_(tag.m_128451_(TAG));
        if (known instanceof BreathEntity breath && breath.m_6084_() && breath.m_37282_() == owner) {
            breath.life = breath.f_19797_ + 5;
            breath.follow(owner);
            return breath;
        }
        BreathEntity breath = type.m_20615_(level);
        if (breath == null) {
            return null;
        }
        breath.m_5602_(owner);
        breath.setSkill(instance);
        breath.follow(owner);
        level.m_7967_(breath);
        tag.m_128405_(TAG, breath.m_19879_());
        instance.markDirty();
        return breath;
    }

    private void follow(LivingEntity owner) {
        this.m_146884_(owner.m_146892_());
        this.m_146922_(owner.m_146908_());
        this.m_146926_(owner.m_146909_());
    }

    /**
     * The box in front of the owner's eyes that the breath fills.
     */
    public AABB getArea() {
        Entity owner = this.m_37282_();
        Vec3 start = this.m_20182_();
        Vec3 look = owner != null ? owner.m_20154_() : Vec3.f_82478_;
        Vec3 end = start.m_82549_(look.m_82490_(this.range));
        return new AABB(start, end).m_82400_(1.0);
    }

    public void m_8119_() {
        super.m_8119_();
        if (this.f_19853_.f_46443_) {
            return;
        }
        Entity owner = this.m_37282_();
        if (owner == null || !owner.m_6084_() || this.f_19797_ > this.life) {
            this.m_146870_();
            return;
        }
        if (this.damage > 0.0F) {
            for (LivingEntity target : this.f_19853_.m_6443_(LivingEntity.class, this.getArea(), living -> living != owner && !living.m_7307_(owner))) {
                target.m_6469_(DamageSourceHelper.addSkillAndCost(TensuraDamageSources.indirectElementalAttack("tensura.fire_attack", this, owner, false), this.mpCost, this.skill), this.damage);
            }
        }
    }

    protected void m_8097_() {
    }
}
