// Stand-in for Minecraft's Sensing: only what trmysticism calls.
package net.minecraft.world.entity.ai.sensing;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class Sensing {
    private final Mob mob;

    public Sensing(Mob mob) {
        this.mob = mob;
    }

    /** Blocks in between are not modelled: a living target within follow range is in sight. */
    public boolean m_148306_(Entity entity) {
        return entity.f_19853_ == mob.f_19853_ && mob.m_20280_(entity) <= 128.0D * 128.0D;
    }
}
