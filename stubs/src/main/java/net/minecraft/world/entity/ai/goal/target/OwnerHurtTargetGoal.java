// Stand-in for Minecraft's OwnerHurtTargetGoal: only what trmysticism calls.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

public class OwnerHurtTargetGoal extends TargetGoal {
    private final TamableAnimal tameAnimal;
    private LivingEntity ownerLastHurt;
    private int timestamp;

    public OwnerHurtTargetGoal(TamableAnimal mob) {
        super(mob, false);
        this.tameAnimal = mob;
        m_7021_(EnumSet.of(Flag.TARGET));
    }

    /** Usable when the tamed mob's owner newly hit someone it may attack. */
    @Override
    public boolean m_8036_() {
        if (!tameAnimal.m_21824_() || tameAnimal.m_21827_()) {
            return false;
        }
        LivingEntity owner = tameAnimal.m_21826_();
        if (owner == null) {
            return false;
        }
        this.ownerLastHurt = owner.m_21214_();
        // The game also requires the tamed mob to see the target here; this check is built with
        // mustSee false, so it does not.
        return owner.m_21215_() != timestamp && m_26150_(ownerLastHurt) && tameAnimal.m_6779_(ownerLastHurt);
    }

    @Override
    public void m_8056_() {
        f_26135_.m_6710_(ownerLastHurt);
        this.f_26137_ = ownerLastHurt;
        LivingEntity owner = tameAnimal.m_21826_();
        if (owner != null) {
            this.timestamp = owner.m_21215_();
        }
    }
}
