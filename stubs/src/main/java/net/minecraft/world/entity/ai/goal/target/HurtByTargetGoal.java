// Stand-in for Minecraft's HurtByTargetGoal: only what trmysticism calls.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;

public class HurtByTargetGoal extends TargetGoal {
    private final Class<?>[] toIgnoreDamage;
    private boolean alertSameType;
    private Class<?>[] toIgnoreAlert;
    private int timestamp;

    public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) {
        super(mob, true);
        this.toIgnoreDamage = toIgnoreDamage;
        m_7021_(EnumSet.of(Flag.TARGET));
    }

    /** Usable after a new hit by a living attacker that is not of an ignored class. */
    @Override
    public boolean m_8036_() {
        LivingEntity attacker = f_26135_.m_21188_();
        // Unlike the game, this takes a player attacker even when the universal-anger game rule is
        // on.
        if (attacker == null || f_26135_.m_21213_() == timestamp) {
            return false;
        }
        for (Class<?> ignored : toIgnoreDamage) {
            if (ignored.isAssignableFrom(attacker.getClass())) {
                return false;
            }
        }
        // The constructor sets mustSee, so the attacker must be in sight here; the game ignores
        // sight when it makes this pick.
        return m_26150_(attacker);
    }

    /** Also makes nearby mobs of the same class target the attacker, except the given classes. */
    public HurtByTargetGoal m_26044_(Class<?>... toIgnoreAlert) {
        this.alertSameType = true;
        this.toIgnoreAlert = toIgnoreAlert;
        return this;
    }

    @Override
    public void m_8056_() {
        LivingEntity attacker = f_26135_.m_21188_();
        f_26135_.m_6710_(attacker);
        this.f_26137_ = attacker;
        this.timestamp = f_26135_.m_21213_();
        if (alertSameType && attacker != null) {
            double range = m_7623_();
            for (Mob other : f_26135_.f_19853_.m_6443_(f_26135_.getClass(), f_26135_.m_20191_().m_82377_(range, 10.0D, range), e -> true)) {
                if (other == f_26135_ || other.m_5448_() != null || other.m_7307_(attacker)) {
                    continue;
                }
                boolean ignored = false;
                for (Class<?> c : toIgnoreAlert) {
                    ignored |= other.getClass() == c;
                }
                if (!ignored) {
                    other.m_6710_(attacker);
                }
            }
        }
    }
}
