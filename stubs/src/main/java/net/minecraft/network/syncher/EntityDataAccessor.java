// Stand-in for Minecraft's EntityDataAccessor: only what trmysticism calls.
package net.minecraft.network.syncher;

public class EntityDataAccessor<T> {
    private final int id;
    /**
     * No getter for the serializer, which Minecraft's accessor offers.
     */
    private final EntityDataSerializer<T> serializer;

    public EntityDataAccessor(int id, EntityDataSerializer<T> serializer) {
        this.id = id;
        this.serializer = serializer;
    }

    public int m_135015_() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EntityDataAccessor<?> other && other.id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
