// Stand-in for Minecraft's LookControl: turns the mob's head toward a point.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

public class LookControl {
    private final Mob mob;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    /** Sets head yaw and pitch to face the point (turn limits are not modelled). */
    public void m_24950_(double x, double y, double z, float yMaxRotSpeed, float xMaxRotAngle) {
        double dx = x - mob.m_20185_();
        double dy = y - mob.m_20188_();
        double dz = z - mob.m_20189_();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        mob.m_5616_((float) (Math.atan2(dz, dx) * (180D / Math.PI)) - 90.0F);
        mob.m_146926_((float) -(Math.atan2(dy, horizontal) * (180D / Math.PI)));
    }
}
