// Stand-in for Minecraft's RangedBowAttackGoal: only what trmysticism calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.Arrow;

public class RangedBowAttackGoal<T extends Mob> extends Goal {
    private final T mob;
    private final double speedModifier;
    private final int attackIntervalMin;
    private final float attackRadiusSqr;
    private int attackTime = -1;

    public RangedBowAttackGoal(T mob, double speedModifier, int attackIntervalMin, float attackRadius) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.attackIntervalMin = attackIntervalMin;
        this.attackRadiusSqr = attackRadius * attackRadius;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // Needs only a living target; the game also needs the mob to hold a bow.
        return mob.m_5448_() != null && mob.m_5448_().m_6084_();
    }

    @Override
    public void m_8056_() {
        mob.m_21561_(true);
    }

    @Override
    public void m_8041_() {
        mob.m_21561_(false);
        this.attackTime = -1;
    }

    /** Closes in until within the radius, then looses an arrow at the target every interval. */
    @Override
    public void m_8037_() {
        LivingEntity target = mob.m_5448_();
        if (target == null) {
            return;
        }
        double distanceSqr = mob.m_20280_(target);
        if (distanceSqr > attackRadiusSqr) {
            mob.m_21573_().m_26519_(target.m_20185_(), target.m_20186_(), target.m_20189_(), speedModifier);
        } else {
            mob.m_21573_().m_26573_();
        }
        mob.m_21563_().m_24950_(target.m_20185_(), target.m_20188_(), target.m_20189_(), 30.0F, 30.0F);
        if (--attackTime <= 0 && distanceSqr <= attackRadiusSqr && mob.m_21574_().m_148306_(target)) {
            // Shoots at once with a fixed spread; the game draws the bow first and lets the mob
            // make its own shot.
            Arrow arrow = new Arrow(mob.f_19853_, mob);
            double dx = target.m_20185_() - mob.m_20185_();
            double dy = target.m_20186_() + target.m_20206_() / 3.0D - arrow.m_20186_();
            double dz = target.m_20189_() - mob.m_20189_();
            arrow.m_6686_(dx, dy + Math.sqrt(dx * dx + dz * dz) * 0.2D, dz, 1.6F, 14.0F);
            mob.f_19853_.m_7967_(arrow);
            this.attackTime = attackIntervalMin;
        }
    }
}
