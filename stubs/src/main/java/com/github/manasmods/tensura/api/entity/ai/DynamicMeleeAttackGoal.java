// Stand-in for the host mod's DynamicMeleeAttackGoal: only what trmysticism calls.
package com.github.manasmods.tensura.api.entity.ai;

import com.github.manasmods.tensura.api.entity.subclass.DynamicMeleeAttackAction;

import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Chases the mob's target; each tick the actions run in turn and the last one answers the speed
 * the mob closes in with.
 */
public class DynamicMeleeAttackGoal extends Goal {
    protected final PathfinderMob mob;
    protected final List<DynamicMeleeAttackAction> actions;
    protected float speed;

    public DynamicMeleeAttackGoal(PathfinderMob mob, List<DynamicMeleeAttackAction> actions) {
        this.mob = mob;
        this.actions = actions;
    }

    protected List<DynamicMeleeAttackAction> getActions() {
        return this.actions;
    }

    public boolean m_8036_() {
        LivingEntity target = this.mob.m_5448_();
        return target != null && target.m_6084_();
    }

    public boolean m_8045_() {
        return this.m_8036_();
    }

    public void m_8041_() {
        this.speed = 0.0F;
    }

    public void m_8037_() {
        LivingEntity target = this.mob.m_5448_();
        if (target == null) {
            return;
        }
        for (DynamicMeleeAttackAction action : this.getActions()) {
            this.speed = action.perform(this.mob, target, this);
        }
        FollowHelper.moveTowards(this.mob, target.m_20185_(), target.m_20186_(), target.m_20189_(), this.speed);
    }
}
