/*
 * A space-element barrier cube that entities can walk through and that rejects all damage. On each
 * hit it damages anyone inside except its owner and the owner's allies, and briefly applies
 * movement interference to those it hurts. The data and save hooks simply defer to BarrierEntity.
 */
package io.github.Talvovo.trmysticism.entity.magic;

import com.github.manasmods.tensura.entity.magic.barrier.BarrierEntity;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.util.damage.TensuraDamageSources;

import io.github.Talvovo.trmysticism.registry.entity.MysticismEntityTypes;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

public class SpatialCubeEntity extends BarrierEntity {

    public SpatialCubeEntity(Level level, LivingEntity entity) {
        this(MysticismEntityTypes.SPATIAL_CUBE.get(), level);
        // The given entity is recorded as owner; applyEffect reads it back to spare that entity
        // and its allies.
        this.m_5602_(entity);
    }

    public SpatialCubeEntity(EntityType<? extends SpatialCubeEntity> entityType, Level level) {
        super((EntityType) entityType, level);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
    }

    @Override
    protected void m_7380_(@NotNull CompoundTag compound) {
        super.m_7380_(compound);
    }

    @Override
    protected void m_7378_(@NotNull CompoundTag compound) {
        super.m_7378_(compound);
    }

    public boolean canWalkThrough() {
        return true;
    }

    public boolean blockBuilding() {
        return false;
    }

    public int getTickEachHit() {
        return 1;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Every damage attempt is rejected and reported as not applied.
        return false;
    }

    public void applyEffect(LivingEntity entity) {
        Entity owner = this.m_37282_();
        // With no owner, nobody is exempt and every entity passed in is damaged.
        if (owner != null && (entity.m_7307_(owner) || entity == owner)) {
            return;
        }

        // Apply the custom spacial damage
        DamageSource source = TensuraDamageSources.indirectElementalAttack("tensura.space_attack", this, owner, true);
        if (entity.m_6469_(source, this.getDamage())) {
            // Apply movement interference to the entity if damage is successfully applied
            entity.m_7292_(new MobEffectInstance(TensuraMobEffects.MOVEMENT_INTERFERENCE.get(), 20, 4, false, false, false));
        }
    }
}
