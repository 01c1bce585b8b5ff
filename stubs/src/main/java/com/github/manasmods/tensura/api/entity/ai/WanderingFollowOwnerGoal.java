// Stand-in for the host mod's WanderingFollowOwnerGoal: only what trmysticism calls.
package com.github.manasmods.tensura.api.entity.ai;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Follows the owner on the ground once farther than startDistance, until closer than
 * stopDistance.
 */
public class WanderingFollowOwnerGoal extends Goal {
    protected final TamableAnimal tamable;
    protected final double speedModifier;
    protected final float startDistance;
    protected final float stopDistance;
    protected final boolean canFly;
    protected LivingEntity owner;

    public WanderingFollowOwnerGoal(TamableAnimal tamable, double speedModifier, float startDistance, float stopDistance, boolean canFly) {
        this.tamable = tamable;
        this.speedModifier = speedModifier;
        this.startDistance = startDistance;
        this.stopDistance = stopDistance;
        this.canFly = canFly;
    }

    public boolean m_8036_() {
        LivingEntity found = this.tamable.m_21826_();
        if (found == null || found.m_5833_() || this.tamable.m_21827_()) {
            return false;
        }
        if (this.tamable.m_20280_(found) < (double) (this.startDistance * this.startDistance)) {
            return false;
        }
        this.owner = found;
        return true;
    }

    public boolean m_8045_() {
        return this.owner != null && !this.tamable.m_21827_()
                && this.tamable.m_20280_(this.owner) > (double) (this.stopDistance * this.stopDistance);
    }

    public void m_8041_() {
        this.owner = null;
    }

    public void m_8037_() {
        if (this.owner != null) {
            double y = this.canFly ? this.owner.m_20186_() : this.tamable.m_20186_();
            FollowHelper.moveTowards(this.tamable, this.owner.m_20185_(), y, this.owner.m_20189_(), this.speedModifier);
        }
    }
}
