// Stand-in for the host mod's BeamProjectile: only what trmysticism calls.
package com.github.manasmods.tensura.entity.magic.beam;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;
import com.github.manasmods.tensura.util.damage.TensuraDamageSources;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * A beam from its owner's eyes along the owner's look, 32 blocks long and size blocks wide. It
 * hurts what it touches once each 10 ticks during its life.
 */
public class BeamProjectile extends Projectile {
    private float damage;
    private float size = 1.0F;
    private double mpCost;
    private double cost;
    private ManasSkillInstance skill;
    private int life = 40;
    private float range = 32.0F;

    public BeamProjectile(EntityType<? extends BeamProjectile> type, Level level) {
        super(type, level);
        this.m_20242_(true);
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }

    public void setSize(float size) {
        this.size = size;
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

    /**
     * Starts a beam of the given type from the owner; life 0 keeps the default life.
     */
    public static void spawnLastingBeam(EntityType<? extends BeamProjectile> type, float damage, float size, LivingEntity owner, ManasSkillInstance instance, double mpCost, double cost, int life) {
        Level level = owner.m_9236_();
        if (level.f_46443_) {
            return;
        }
        BeamProjectile beam = type.m_20615_(level);
        if (beam == null) {
            return;
        }
        beam.m_5602_(owner);
        beam.setDamage(damage);
        beam.setSize(size);
        beam.setMpCost(mpCost);
        beam.cost = cost;
        beam.setSkill(instance);
        if (life > 0) {
            beam.setLife(life);
        }
        beam.m_146884_(owner.m_146892_());
        level.m_7967_(beam);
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
        Vec3 start = owner.m_146892_();
        Vec3 end = start.m_82549_(owner.m_20154_().m_82490_(this.range));
        this.m_146884_(start);
        if (this.f_19797_ % 10 != 0 || this.damage <= 0.0F) {
            return;
        }
        AABB box = new AABB(start, end).m_82400_(this.size);
        for (LivingEntity target : this.f_19853_.m_6443_(LivingEntity.class, box, living -> living != owner && !living.m_7307_(owner))) {
            if (target.m_20191_().m_82400_(this.size).m_82371_(start, end).isPresent()) {
                target.m_6469_(DamageSourceHelper.addSkillAndCost(TensuraDamageSources.indirectElementalAttack("tensura.light_attack", this, owner, false), this.mpCost, this.skill), this.damage);
            }
        }
    }

    protected void m_8097_() {
    }
}
