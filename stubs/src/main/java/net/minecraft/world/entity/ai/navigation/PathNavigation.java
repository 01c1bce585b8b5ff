// Stand-in for Minecraft's PathNavigation: a straight walk toward one target point, no path finding.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private final Mob mob;
    private Vec3 target;
    private double speed;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public boolean m_26519_(double x, double y, double z, double speed) {
        this.target = new Vec3(x, y, z);
        this.speed = speed;
        return true;
    }

    public void m_26573_() {
        this.target = null;
    }

    public boolean m_26571_() {
        return target == null;
    }

    /** One step toward the target at the mob's movement speed times the requested factor; done when reached. */
    public void m_7638_() {
        if (target == null) {
            return;
        }
        Vec3 offset = target.m_82546_(mob.m_20182_());
        double base = mob.m_21204_().m_22171_(Attributes.f_22279_) ? mob.m_21133_(Attributes.f_22279_) : mob.m_6113_();
        double step = base * speed;
        if (offset.m_82553_() <= Math.max(step, 0.1D)) {
            mob.m_146884_(target);
            target = null;
            return;
        }
        mob.m_146884_(mob.m_20182_().m_82549_(offset.m_82541_().m_82490_(step)));
    }
}
