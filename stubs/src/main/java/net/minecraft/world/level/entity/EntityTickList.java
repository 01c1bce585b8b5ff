// Stand-in for Minecraft's EntityTickList: only what trmysticism calls.
package net.minecraft.world.level.entity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.world.entity.Entity;

/** The entities of a level that tick, in the order they were added. */
public class EntityTickList {
    private final Set<Entity> active = new LinkedHashSet<>();

    public void add(Entity entity) {
        active.add(entity);
    }

    public void remove(Entity entity) {
        active.remove(entity);
    }

    /** forEach: visits a snapshot, so the action may add or remove entities. */
    public void m_156910_(Consumer<Entity> action) {
        List<Entity> snapshot = new ArrayList<>(active);
        for (Entity entity : snapshot) {
            action.accept(entity);
        }
    }
}
