// Stand-in for Minecraft's LevelEntityGetter: only what trmysticism calls.
package net.minecraft.world.level.entity;

import java.util.UUID;

/** Finds the entities of a level. */
@FunctionalInterface
public interface LevelEntityGetter<T> {
    /** get(uuid): the entity, or null. */
    T m_142694_(UUID uuid);
}
