// Stand-in for Minecraft's TargetGoal: only what trmysticism calls.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

public abstract class TargetGoal extends Goal {
    protected final Mob f_26135_;
    protected final boolean f_26136_;
    protected LivingEntity f_26137_;

    public TargetGoal(Mob mob, boolean mustSee) {
        this.f_26135_ = mob;
        this.f_26136_ = mustSee;
    }

    /** Keeps the target while it is alive, attackable and within follow range (and seen if required). */
    @Override
    public boolean m_8045_() {
        LivingEntity target = f_26135_.m_5448_();
        if (target == null) {
            target = f_26137_;
        }
        if (target == null || !target.m_6084_() || f_26135_.m_7307_(target)) {
            return false;
        }
        double range = m_7623_();
        if (f_26135_.m_20280_(target) > range * range) {
            return false;
        }
        if (f_26136_ && !f_26135_.m_21574_().m_148306_(target)) {
            return false;
        }
        f_26135_.m_6710_(target);
        return true;
    }

    protected double m_7623_() {
        return f_26135_.m_21204_().m_22171_(Attributes.f_22277_) ? f_26135_.m_21133_(Attributes.f_22277_) : 16.0D;
    }

    @Override
    public void m_8041_() {
        f_26135_.m_6710_(null);
        this.f_26137_ = null;
    }

    /** Whether the entity may be chosen: alive, not the mob itself nor an ally. */
    protected boolean m_26150_(LivingEntity target) {
        return target != null && target != f_26135_ && target.m_6084_() && !f_26135_.m_7307_(target)
                && !(target instanceof net.minecraft.world.entity.player.Player player && (player.m_5833_() || player.m_150110_().f_35934_))
                && (!f_26136_ || f_26135_.m_21574_().m_148306_(target));
    }
}
