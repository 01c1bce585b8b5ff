// Stand-in for the host mod's DisintegrationEntity: only what trmysticism calls.
package com.github.manasmods.tensura.entity.magic.barrier;

import com.github.manasmods.tensura.util.damage.DamageSourceHelper;
import com.github.manasmods.tensura.util.damage.TensuraDamageSources;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * Disintegration: a column of holy light that hits everything inside it each getTickEachHit()
 * ticks with unblockable holy damage.
 */
public class DisintegrationEntity extends BarrierEntity {

    public DisintegrationEntity(EntityType<? extends DisintegrationEntity> type, Level level) {
        super(type, level);
    }

    /**
     * The holy damage a disintegration deals, from the given entity (its owner) or from none.
     */
    public static DamageSource getDisintegrationDamage(Entity entity) {
        DamageSource source = entity == null ? TensuraDamageSources.HOLY_DAMAGE : TensuraDamageSources.holyDamage(entity);
        return DamageSourceHelper.turnTensura(source).setNoKnock().setIgnoreBarrier(3.0F).m_238403_().m_19382_().m_19381_();
    }

    protected void hitTarget() {
        DamageSource source = getDisintegrationDamage(this.m_37282_());
        for (LivingEntity living : this.f_19853_.m_45976_(LivingEntity.class, this.getAffectedArea())) {
            living.m_6469_(source, this.getDamage());
        }
    }

    public void m_8119_() {
        super.m_8119_();
        if (!this.f_19853_.f_46443_ && this.m_6084_() && this.f_19797_ % Math.max(1, this.getTickEachHit()) == 0) {
            this.hitTarget();
        }
    }

    public void applyEffect(LivingEntity entity) {
    }
}
