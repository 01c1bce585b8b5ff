// Stand-in for Minecraft's NeutralMob: only what trmysticism calls.
package net.minecraft.world.entity;

import java.util.UUID;

public interface NeutralMob {
    int m_6784_();

    void m_7870_(int ticks);

    UUID m_6120_();

    void m_6925_(UUID target);

    void m_6825_();

    /** Angry at an entity when it is the remembered anger target. */
    default boolean m_21674_(LivingEntity entity) {
        return entity != null && entity.m_20148_().equals(m_6120_());
    }

    /** Forgets the anger target and its timer. */
    default void m_21662_() {
        m_6925_(null);
        m_7870_(0);
    }
}
