// Stand-in for Minecraft's SynchedEntityData: only what trmysticism calls.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> ID_COUNTS = new HashMap<>();

    private final Entity entity;
    private final Map<Integer, Object> values = new HashMap<>();

    public SynchedEntityData(Entity entity) {
        this.entity = entity;
    }

    /** A new key for the class; ids continue after those of the nearest registered superclass. */
    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        // No upper bound here; Minecraft throws once an id passes 254.
        int id;
        if (ID_COUNTS.containsKey(owner)) {
            id = ID_COUNTS.get(owner) + 1;
        } else {
            int last = 0;
            for (Class<?> c = owner.getSuperclass(); c != null; c = c.getSuperclass()) {
                if (ID_COUNTS.containsKey(c)) {
                    last = ID_COUNTS.get(c) + 1;
                    break;
                }
            }
            id = last;
        }
        ID_COUNTS.put(owner, id);
        return new EntityDataAccessor<>(id, serializer);
    }

    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (values.containsKey(key.m_135015_())) {
            throw new IllegalArgumentException("Duplicate id value for " + key.m_135015_() + "!");
        }
        values.put(key.m_135015_(), value);
    }

    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        if (!values.containsKey(key.m_135015_())) {
            throw new IllegalArgumentException("Unknown data key " + key.m_135015_() + " on " + entity.getClass().getName());
        }
        return (T) values.get(key.m_135015_());
    }

    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        Object old = m_135370_(key);
        if (!java.util.Objects.equals(old, value)) {
            // Minecraft also marks the entry dirty for the next sync packet; here the value is
            // only stored and the entity told.
            values.put(key.m_135015_(), value);
            entity.m_7350_(key);
        }
    }
}
