// Stand-in for Minecraft's WaterAvoidingRandomStrollGoal: only what trmysticism calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.PathfinderMob;

public class WaterAvoidingRandomStrollGoal extends Goal {
    private final PathfinderMob mob;
    private final double speedModifier;

    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        m_7021_(EnumSet.of(Flag.MOVE));
    }

    /** Once in a while (1 in 120 ticks) when idle. */
    @Override
    public boolean m_8036_() {
        return mob.m_5448_() == null && mob.m_21573_().m_26571_() && mob.m_217043_().m_188503_(120) == 0;
    }

    @Override
    public boolean m_8045_() {
        return !mob.m_21573_().m_26571_();
    }

    /** Walks to a random point within 10 blocks. */
    @Override
    public void m_8056_() {
        double x = mob.m_20185_() + mob.m_217043_().m_188503_(21) - 10;
        double z = mob.m_20189_() + mob.m_217043_().m_188503_(21) - 10;
        mob.m_21573_().m_26519_(x, mob.m_20186_(), z, speedModifier);
    }

    @Override
    public void m_8041_() {
        mob.m_21573_().m_26573_();
    }
}
