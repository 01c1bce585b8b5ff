// Stand-in for Minecraft's EntitySelector: only what trmysticism calls.
package net.minecraft.world.entity;

import java.util.function.Predicate;

public final class EntitySelector {
    /** Entities that are not spectators. */
    public static final Predicate<Entity> f_20408_ = entity -> !entity.m_5833_();

    private EntitySelector() {
    }
}
