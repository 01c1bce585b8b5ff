// Stand-in for a helper of the host mod's AI goals (package-private): moves a mob by velocity only.
package com.github.manasmods.tensura.api.entity.ai;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

final class FollowHelper {

    private FollowHelper() {
    }

    /**
     * Sets the entity's velocity towards the point, scaled by speed (blocks per tick at most).
     */
    static void moveTowards(Entity entity, double x, double y, double z, double speed) {
        Vec3 delta = new Vec3(x - entity.m_20185_(), y - entity.m_20186_(), z - entity.m_20189_());
        double length = delta.m_82553_();
        if (length < 1.0E-4 || speed <= 0.0) {
            return;
        }
        double step = Math.min(length, speed * 0.25);
        entity.m_20256_(delta.m_82490_(step / length));
    }
}
