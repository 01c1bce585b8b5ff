/*
 * Stores a sniper flag at construction that switches piercing on. Hits on its owner are skipped
 * before any superclass hit handling runs.
 */
package io.github.Talvovo.trmysticism.entity.projectile.skill;

import com.github.manasmods.tensura.entity.magic.TensuraProjectile;

import io.github.Talvovo.trmysticism.registry.entity.MysticismEntityTypes;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * A sentry's bullet. It never hits the sentry that fired it; a sniper shot also pierces entities.
 */
public class SentryProjectile extends TensuraProjectile {
    /**
     * Stays false when the type-only constructor is used, so those bullets never pierce.
     */
    private boolean sniper;

    public SentryProjectile(EntityType<? extends SentryProjectile> entityType, Level level) {
        super(entityType, level);
    }

    public SentryProjectile(Level level, LivingEntity shooter, boolean sniper) {
        super(MysticismEntityTypes.SENTRY_PROJECTILE.get(), level);
        this.m_5602_(shooter);
        this.sniper = sniper;
    }

    public String getMagic() {
        return "tensura.physical_attack";
    }

    public boolean piercingEntity() {
        return this.sniper;
    }

    protected void hitEntity(Entity entity) {
        // Compares by reference against the owner only, so the sentry's allies can still be hit,
        // unlike with the missile's filter. With no owner, every entity goes on to the superclass.
        if (entity != this.m_37282_()) {
            super.hitEntity(entity);
        }
    }
}
