// Stand-in for the host mod's TensuraProjectile: only what trmysticism calls.
package com.github.manasmods.tensura.entity.magic;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;
import com.github.manasmods.tensura.util.damage.TensuraDamageSources;
import com.github.manasmods.tensura.world.TensuraGameRules;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * The host's magic projectile. Flies by its velocity (Projectile moves it and reports hits);
 * an entity hit deals its damage as an elemental attack named by getMagic(), a block hit ends the
 * flight with explosion/particles/sound; it disappears after its life, or in water/lava when told.
 */
public class TensuraProjectile extends Projectile {
    private float damage;
    private double mpCost;
    private ManasSkillInstance skill;
    private float speed = 1.0F;
    private int life = 100;
    private float size = 1.0F;
    private boolean spiritAttack;
    private double effectRange = 3.0;
    private MobEffectInstance mobEffect;
    private float explosionRadius;
    private boolean invis;

    public TensuraProjectile(EntityType<? extends TensuraProjectile> type, Level level) {
        super(type, level);
    }

    public enum PositionDirection {
        LEFT,
        MIDDLE,
        RIGHT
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

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setLife(int life) {
        this.life = life;
    }

    public float getSize() {
        return this.size;
    }

    public void setSize(float size) {
        this.size = size;
        this.m_6210_();
    }

    public EntityDimensions m_6972_(Pose pose) {
        return super.m_6972_(pose).m_20388_(this.size);
    }

    public void setSpiritAttack(boolean spiritAttack) {
        this.spiritAttack = spiritAttack;
    }

    public double getEffectRange() {
        return this.effectRange;
    }

    public MobEffectInstance getMobEffect() {
        return this.mobEffect;
    }

    public float getExplosionRadius() {
        return this.explosionRadius;
    }

    public void setExplosionRadius(float explosionRadius) {
        this.explosionRadius = explosionRadius;
    }

    public void setInvis(boolean invis) {
        this.invis = invis;
    }

    /**
     * The damage type id of this projectile's attacks.
     */
    public String getMagic() {
        return "tensura.magic_attack";
    }

    public boolean shouldDiscardInWater() {
        return true;
    }

    public boolean shouldDiscardInLava() {
        return true;
    }

    public boolean piercingBlock() {
        return false;
    }

    public boolean piercingEntity() {
        return false;
    }

    public boolean shouldGrief() {
        return TensuraGameRules.canSkillGrief(this.f_19853_);
    }

    /**
     * Puts the projectile at the shooter's eyes and shoots it where the shooter looks.
     */
    public void setPosAndShoot(LivingEntity entity) {
        this.m_146884_(entity.m_146892_());
        this.shootFromRot(entity.m_20154_());
    }

    public void shootFromRot(Vec3 direction) {
        this.m_6686_(direction.f_82479_, direction.f_82480_, direction.f_82481_, this.speed, 0.0F);
    }

    /**
     * Moves the projectile one block to the shooter's left or right (MIDDLE: stays).
     */
    public void setPosDirection(LivingEntity entity, PositionDirection direction) {
        if (direction == PositionDirection.MIDDLE) {
            return;
        }
        float yaw = entity.m_146908_() * 0.017453292F;
        double side = direction == PositionDirection.LEFT ? 1.0 : -1.0;
        this.m_6034_(this.m_20185_() + Math.cos(yaw) * side, this.m_20186_(), this.m_20189_() + Math.sin(yaw) * side);
    }

    public void m_8119_() {
        super.m_8119_();
        this.moveAndHit();
        if (this.m_213877_()) {
            return;
        }
        if (this.f_19853_.f_46443_) {
            if (!this.invis) {
                this.flyingParticles();
            }
            return;
        }
        if (this.life > 0 && this.f_19797_ >= this.life) {
            this.m_146870_();
        } else if (this.shouldDiscardInWater() && this.m_20069_()) {
            this.m_146870_();
        } else if (this.shouldDiscardInLava() && this.m_20077_()) {
            this.m_146870_();
        }
    }

    protected void m_5790_(EntityHitResult result) {
        this.hitEntity(result.m_82443_());
    }

    protected void hitEntity(Entity entity) {
        if (this.f_19853_.f_46443_) {
            return;
        }
        this.dealDamage(entity);
        this.hitParticles(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
        this.hitSound().ifPresent(sound -> this.playHitSound(sound, new EntityHitResult(entity)));
        if (!this.piercingEntity()) {
            this.explosion(this.m_20185_(), this.m_20186_(), this.m_20189_());
            this.m_146870_();
        }
    }

    protected void dealDamage(Entity entity) {
        if (this.damage <= 0.0F) {
            return;
        }
        DamageSource source = TensuraDamageSources.indirectElementalAttack(this.getMagic(), this, this.m_37282_(), this.spiritAttack);
        if (entity.m_6469_(DamageSourceHelper.addSkillAndCost(source, this.mpCost, this.skill), this.damage)
                && this.mobEffect != null && entity instanceof LivingEntity living) {
            living.m_7292_(new MobEffectInstance(this.mobEffect));
        }
    }

    protected void m_8060_(BlockHitResult result) {
        if (this.f_19853_.f_46443_ || this.piercingBlock()) {
            return;
        }
        Vec3 pos = result.m_82450_();
        this.explosion(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        this.hitParticles(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        this.hitSound().ifPresent(sound -> this.playHitSound(sound, result));
        this.m_146870_();
    }

    protected void playHitSound(SoundEvent soundEvent, HitResult result) {
        Vec3 pos = result.m_82450_();
        this.f_19853_.m_6263_(null, pos.f_82479_, pos.f_82480_, pos.f_82481_, soundEvent, SoundSource.NEUTRAL, 1.0F, 1.0F);
    }

    public Optional<SoundEvent> hitSound() {
        return Optional.empty();
    }

    /**
     * Where the flight ends; plain projectiles do nothing more there.
     */
    public void explosion(double x, double y, double z) {
    }

    public void hitParticles(double x, double y, double z) {
    }

    public void flyingParticles() {
    }

    protected void m_8097_() {
    }

    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_("Damage", this.damage);
        tag.m_128347_("MpCost", this.mpCost);
        tag.m_128405_("Life", this.life);
        tag.m_128350_("Size", this.size);
        tag.m_128350_("Speed", this.speed);
        tag.m_128379_("SpiritAttack", this.spiritAttack);
        tag.m_128350_("ExplosionRadius", this.explosionRadius);
        tag.m_128379_("Invis", this.invis);
    }

    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.damage = tag.m_128457_("Damage");
        this.mpCost = tag.m_128459_("MpCost");
        this.life = tag.m_128451_("Life");
        this.size = tag.m_128457_("Size");
        this.speed = tag.m_128457_("Speed");
        this.spiritAttack = tag.m_128471_("SpiritAttack");
        this.explosionRadius = tag.m_128457_("ExplosionRadius");
        this.invis = tag.m_128471_("Invis");
    }
}
