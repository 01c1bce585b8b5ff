// Stand-in for Minecraft's ThrownEnderpearl: only what trmysticism calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;

/**
 * Landing does not teleport the shooter here, unlike Minecraft's ender pearl.
 */
public class ThrownEnderpearl extends ThrowableItemProjectile {
    private static final EntityType<ThrownEnderpearl> TYPE =
            EntityType.Builder.<ThrownEnderpearl>m_20704_(ThrownEnderpearl::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20712_("ender_pearl");

    public ThrownEnderpearl(EntityType<? extends ThrownEnderpearl> type, Level level) {
        super(type, level);
    }

    public ThrownEnderpearl(Level level, LivingEntity shooter) {
        super(TYPE, shooter, level);
    }
}
