// Stand-in for Minecraft's OwnerHurtByTargetGoal: only what trmysticism calls.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

public class OwnerHurtByTargetGoal extends TargetGoal {
    private final TamableAnimal tameAnimal;
    private LivingEntity ownerLastHurtBy;
    private int timestamp;

    public OwnerHurtByTargetGoal(TamableAnimal mob) {
        super(mob, false);
        this.tameAnimal = mob;
        m_7021_(EnumSet.of(Flag.TARGET));
    }

    /** Usable when the tamed mob's owner was newly hit by someone it may attack. */
    @Override
    public boolean m_8036_() {
        if (!tameAnimal.m_21824_() || tameAnimal.m_21827_()) {
            return false;
        }
        LivingEntity owner = tameAnimal.m_21826_();
        if (owner == null) {
            return false;
        }
        this.ownerLastHurtBy = owner.m_21188_();
        // The game also requires the tamed mob to see the attacker here; this check is built with
        // mustSee false, so it does not.
        return owner.m_21213_() != timestamp && m_26150_(ownerLastHurtBy) && tameAnimal.m_6779_(ownerLastHurtBy);
    }

    @Override
    public void m_8056_() {
        f_26135_.m_6710_(ownerLastHurtBy);
        this.f_26137_ = ownerLastHurtBy;
        LivingEntity owner = tameAnimal.m_21826_();
        if (owner != null) {
            this.timestamp = owner.m_21213_();
        }
    }
}
