// Stand-in for the host mod's LightningBolt: only what trmysticism calls.
package com.github.manasmods.tensura.entity.magic.lightning;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.registry.entity.TensuraEntityTypes;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;
import com.github.manasmods.tensura.util.damage.TensuraDamageSources;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * A skill's lightning bolt: on its first tick it strikes every living thing within its radius
 * (except its owner) with lightning damage, then fades after a few ticks.
 */
public class LightningBolt extends Entity {
    private LivingEntity owner;
    private ServerPlayer cause;
    private double mpCost;
    private float tensuraDamage;
    private int additionalVisual;
    private float radius = 3.0F;
    private ManasSkillInstance skill;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
    }

    public LightningBolt(Level level, LivingEntity owner) {
        this(TensuraEntityTypes.LIGHTNING_BOLT.get(), level);
        this.owner = owner;
    }

    public LivingEntity getOwner() {
        return this.owner;
    }

    public void m_20879_(ServerPlayer cause) {
        this.cause = cause;
    }

    public void setMpCost(double mpCost) {
        this.mpCost = mpCost;
    }

    public void setTensuraDamage(float damage) {
        this.tensuraDamage = damage;
    }

    public void setAdditionalVisual(int additionalVisual) {
        this.additionalVisual = additionalVisual;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setSkill(ManasSkillInstance skill) {
        this.skill = skill;
    }

    public void m_8119_() {
        super.m_8119_();
        if (this.f_19853_.f_46443_) {
            return;
        }
        if (this.f_19797_ == 1) {
            Entity attacker = this.owner != null ? this.owner : this.cause;
            for (LivingEntity target : this.f_19853_.m_45976_(LivingEntity.class, this.m_20191_().m_82400_(this.radius))) {
                if (target != attacker) {
                    target.m_6469_(DamageSourceHelper.addSkillAndCost(TensuraDamageSources.lightning(attacker), this.mpCost, this.skill), this.tensuraDamage);
                }
            }
        } else if (this.f_19797_ > 4 + this.additionalVisual) {
            this.m_146870_();
        }
    }

    protected void m_8097_() {
    }

    protected void m_7378_(CompoundTag tag) {
        this.tensuraDamage = tag.m_128457_("Damage");
        this.radius = tag.m_128457_("Radius");
    }

    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Damage", this.tensuraDamage);
        tag.m_128350_("Radius", this.radius);
    }
}
