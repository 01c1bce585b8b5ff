// Stand-in for the host mod's CrossbowAttackGoal: only what trmysticism calls.
package com.github.manasmods.tensura.api.entity.ai;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Keeps a target within attackRadius; the shot itself is the mob's (no crossbow is modelled).
 */
public class CrossbowAttackGoal extends Goal {
    protected final PathfinderMob mob;
    protected final double speedModifier;
    protected final float attackRadiusSqr;

    public CrossbowAttackGoal(PathfinderMob mob, double speedModifier, float attackRadius) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.attackRadiusSqr = attackRadius * attackRadius;
    }

    public boolean m_8036_() {
        LivingEntity target = this.mob.m_5448_();
        return target != null && target.m_6084_();
    }

    public boolean m_8045_() {
        return this.m_8036_();
    }

    public void m_8037_() {
        LivingEntity target = this.mob.m_5448_();
        if (target != null && this.mob.m_20280_(target) > (double) this.attackRadiusSqr) {
            FollowHelper.moveTowards(this.mob, target.m_20185_(), target.m_20186_(), target.m_20189_(), this.speedModifier);
        }
    }
}
