/*
 * Places the bullet from a shooter and launches it with shootFromRot. When its explosion hook
 * runs, it bursts only if a positive radius was set, and the owner is passed as the explosion's
 * source.
 */
package io.github.Talvovo.trmysticism.entity.projectile.skill;

import com.github.manasmods.tensura.entity.magic.TensuraProjectile;

import io.github.Talvovo.trmysticism.registry.entity.MysticismEntityTypes;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;

/**
 * The anti-material rifle's bullet: fast, physical, and bursting where it hits when an explosion
 * radius is set. The explosion breaks no blocks.
 */
public class AntiMaterialBulletProjectile extends TensuraProjectile {
    /**
     * Zero until setExplosionRadius is called, so a bullet with no radius set never explodes. A
     * negative value is skipped the same way.
     */
    private float explosionRadius;

    public AntiMaterialBulletProjectile(EntityType<? extends AntiMaterialBulletProjectile> entityType, Level level) {
        super(entityType, level);
    }

    public AntiMaterialBulletProjectile(LivingEntity shooter) {
        super(MysticismEntityTypes.ANTI_MATERIAL_BULLET.get(), shooter.m_9236_());
        this.m_5602_(shooter);
    }

    public String getMagic() {
        return "tensura.physical_attack";
    }

    public void setExplosionRadius(float explosionRadius) {
        this.explosionRadius = explosionRadius;
    }

    public void setPosAndShoot(LivingEntity entity) {
        // Position comes first and the launch second, so the shot starts at the entity's position
        // raised by entity.m_20192_().
        this.m_146884_(entity.m_20182_().m_82520_(0.0D, entity.m_20192_(), 0.0D));
        this.shootFromRot(entity.m_20154_());
    }

    public void explosion(double x, double y, double z) {
        if (this.explosionRadius > 0)
            this.f_19853_.m_46511_(this.m_37282_(), x, y, z, this.explosionRadius, Explosion.BlockInteraction.NONE);
    }
}
