/*
 * An arrow projectile that flies through blocks, survives water and lava, and deals whatever
 * DamageSource was assigned to it, tagged with the projectile's skill and MP cost. It carries a
 * synchronized source item, defaulting to a kunai, and reuses the light arrow texture. Only entity
 * hits play the hit sound, and hits on the shooter are ignored.
 */
package io.github.Talvovo.trmysticism.entity.projectile;

import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.entity.magic.TensuraProjectile;
import com.github.manasmods.tensura.item.custom.KunaiItem;
import com.github.manasmods.tensura.registry.items.TensuraToolItems;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;

import io.github.Talvovo.trmysticism.registry.entity.MysticismEntityTypes;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public class ElementalArrowProjectile extends TensuraProjectile {
    /**
     * Synced to clients through entity data so both sides see the same item.
     */
    private static final EntityDataAccessor<ItemStack> SOURCE_ITEM;
    /**
     * Set only through setDamageType; while it is null, dealDamage does nothing.
     */
    private DamageSource damageType;

    public ElementalArrowProjectile(EntityType<? extends ElementalArrowProjectile> entityType, Level level) {
        super(entityType, level);
    }

    public ElementalArrowProjectile(Level level, LivingEntity shooter) {
        super(MysticismEntityTypes.ELEMENTAL_ARROW.get(), level);
        this.m_5602_(shooter);
        this.setDamageType(this.damageType);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Each arrow starts with a kunai's default stack until setSourceItem replaces it.
        this.f_19804_.m_135372_(SOURCE_ITEM, ((KunaiItem)TensuraToolItems.KUNAI.get()).m_7968_());
    }

    public ResourceLocation[] getTextureLocation() {
        return new ResourceLocation[]{new ResourceLocation("tensura", "textures/entity/projectiles/light_arrow.png")};
    }

    public ItemStack getSourceItem() {
        return (ItemStack)this.f_19804_.m_135370_(SOURCE_ITEM);
    }

    public void setSourceItem(ItemStack item) {
        this.f_19804_.m_135381_(SOURCE_ITEM, item);
    }

    public boolean piercingBlock() {
        return true;
    }

    public boolean shouldDiscardInLava() {
        return false;
    }

    public boolean shouldDiscardInWater() {
        return false;
    }

    public void setDamageType(DamageSource damageType) {
        this.damageType = damageType;
    }

    public void flyingParticles() {
    }

    protected void hitEntity(Entity entity) {
        // Hits on the shooter are dropped before the inherited handling runs.
        if (entity != this.m_37282_()) {
            super.hitEntity(entity);
        }
    }

    protected void dealDamage(Entity entity) {
        // Zero or negative damage skips the hit entirely.
        if (!(this.getDamage() <= 0.0F)) {
            DamageSource source = this.damageType;
            if (source != null && entity.m_6469_(DamageSourceHelper.addSkillAndCost(source, this.getMpCost(), this.getSkill()), this.getDamage())) {
                // Resetting the target's invulnerability timer after a successful hit lets the
                // next damage land at once instead of being absorbed by the usual cooldown.
                entity.f_19802_ = 0;
            }

        }
    }

    protected void playHitSound(SoundEvent soundEvent, HitResult raytraceresult) {
        // Block hits stay silent; only entity hits play the sound.
        if (raytraceresult.m_6662_().equals(HitResult.Type.ENTITY)) {
            super.playHitSound(soundEvent, raytraceresult);
        }
    }

    public void hitParticles(double x, double y, double z) {
        // 15 particles in a tight 0.1 spread mark the impact point.
        TensuraParticleHelper.spawnServerParticles(this.f_19853_, ParticleTypes.f_123808_, x, y, z, 15, 0.1, 0.1, 0.1, 0.1, true);
    }

    static {
        SOURCE_ITEM = SynchedEntityData.m_135353_(io.github.Talvovo.trmysticism.entity.projectile.ElementalArrowProjectile.class, EntityDataSerializers.f_135033_);
    }
}
