// Stand-in for Minecraft's ThrownExperienceBottle: only what trmysticism calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;

/**
 * Breaking drops no experience orbs here, unlike Minecraft's bottle.
 */
public class ThrownExperienceBottle extends ThrowableItemProjectile {
    private static final EntityType<ThrownExperienceBottle> TYPE =
            EntityType.Builder.<ThrownExperienceBottle>m_20704_(ThrownExperienceBottle::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20712_("experience_bottle");

    public ThrownExperienceBottle(EntityType<? extends ThrownExperienceBottle> type, Level level) {
        super(type, level);
    }

    public ThrownExperienceBottle(Level level, LivingEntity shooter) {
        super(TYPE, shooter, level);
    }
}
