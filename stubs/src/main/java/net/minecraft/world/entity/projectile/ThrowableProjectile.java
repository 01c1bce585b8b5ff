// Stand-in for Minecraft's ThrowableProjectile: only what trmysticism calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class ThrowableProjectile extends Projectile {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, LivingEntity shooter, Level level) {
        this(type, level);
        m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1D, shooter.m_20189_());
        m_5602_(shooter);
    }

    /** A thrown item breaks on whatever it hits. */
    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        if (!f_19853_.f_46443_) {
            m_146870_();
        }
    }

    /** Flies by the velocity (hitting what is on the way), then slows down and falls. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        moveAndHit();
        Vec3 motion = m_20184_();
        double gravity = m_20068_() ? 0.0D : 0.03D;
        m_20334_(motion.f_82479_ * 0.99D, motion.f_82480_ * 0.99D - gravity, motion.f_82481_ * 0.99D);
    }
}
