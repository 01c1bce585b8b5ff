// Stand-in for Minecraft's Snowball: only what trmysticism calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;

/**
 * Hits deal no damage here; Minecraft's snowball hurts blazes by 3.
 */
public class Snowball extends ThrowableItemProjectile {
    private static final EntityType<Snowball> TYPE =
            EntityType.Builder.<Snowball>m_20704_(Snowball::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20712_("snowball");

    public Snowball(EntityType<? extends Snowball> type, Level level) {
        super(type, level);
    }

    public Snowball(Level level, LivingEntity shooter) {
        super(TYPE, shooter, level);
    }
}
