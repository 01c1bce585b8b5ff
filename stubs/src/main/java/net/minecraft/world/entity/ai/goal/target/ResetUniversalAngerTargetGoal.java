// Stand-in for Minecraft's ResetUniversalAngerTargetGoal: only what trmysticism calls.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

public class ResetUniversalAngerTargetGoal<T extends Mob & NeutralMob> extends Goal {
    private final T mob;
    private final boolean alertOthersOfSameType;

    public ResetUniversalAngerTargetGoal(T mob, boolean alertOthersOfSameType) {
        this.mob = mob;
        this.alertOthersOfSameType = alertOthersOfSameType;
    }

    /** Usable when the remembered anger target is gone or dead. */
    @Override
    public boolean m_8036_() {
        // In the game this goal is usable only while the universal-anger game rule is on and a
        // player has newly hurt the mob.
        if (mob.m_6120_() == null) {
            return false;
        }
        Player target = mob.f_19853_.m_46003_(mob.m_6120_());
        return target == null || !target.m_6084_();
    }

    @Override
    public void m_8056_() {
        mob.m_21662_();
        if (alertOthersOfSameType) {
            for (Mob other : mob.f_19853_.m_6443_(mob.getClass(), mob.m_20191_().m_82377_(16.0D, 10.0D, 16.0D), e -> e != mob)) {
                if (other instanceof NeutralMob neutral) {
                    neutral.m_21662_();
                }
            }
        }
        mob.m_6710_(null);
    }
}
