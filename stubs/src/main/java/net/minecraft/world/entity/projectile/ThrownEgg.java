// Stand-in for Minecraft's ThrownEgg: only what trmysticism calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;

/**
 * No chicks hatch on impact here, unlike Minecraft's egg.
 */
public class ThrownEgg extends ThrowableItemProjectile {
    private static final EntityType<ThrownEgg> TYPE =
            EntityType.Builder.<ThrownEgg>m_20704_(ThrownEgg::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20712_("egg");

    public ThrownEgg(EntityType<? extends ThrownEgg> type, Level level) {
        super(type, level);
    }

    public ThrownEgg(Level level, LivingEntity shooter) {
        super(TYPE, shooter, level);
    }
}
