// Stand-in for the host mod's ThrownHolyWater: only what trmysticism calls.
package com.github.manasmods.tensura.entity.projectile;

import com.github.manasmods.tensura.registry.entity.TensuraEntityTypes;
import com.github.manasmods.tensura.util.damage.TensuraDamageSources;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

/**
 * A thrown bottle of holy water: where it breaks, everything living within 4 blocks takes 10
 * holy damage.
 */
public class ThrownHolyWater extends ThrowableProjectile {

    public ThrownHolyWater(EntityType<? extends ThrownHolyWater> type, Level level) {
        super(type, level);
    }

    public ThrownHolyWater(Level level, LivingEntity shooter) {
        super(TensuraEntityTypes.HOLY_WATER.get(), shooter, level);
    }

    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        if (this.f_19853_.f_46443_) {
            return;
        }
        for (LivingEntity target : this.f_19853_.m_45976_(LivingEntity.class, this.m_20191_().m_82400_(4.0))) {
            target.m_6469_(TensuraDamageSources.holyDamage(this.m_37282_()), 10.0F);
        }
        this.m_146870_();
    }

    protected void m_8097_() {
    }
}
