// Stand-in for Minecraft's DimensionDataStorage: only what trmysticism calls.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * The saved data of a level by name. In memory; "saving" stores each dirty entry's tag, and a
 * data set asked for again after a reload is read back from its tag through the load function.
 */
public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, CompoundTag> saved = new HashMap<>();

    /** computeIfAbsent: the data under the name, loaded from its saved tag or made new. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        SavedData data = cache.get(name);
        if (data == null) {
            CompoundTag tag = saved.get(name);
            data = tag != null ? load.apply(tag) : create.get();
            cache.put(name, data);
        }
        return (T) data;
    }

    /** Writes every dirty data set to its tag. */
    public void save() {
        cache.forEach((name, data) -> {
            if (data.isDirty()) {
                saved.put(name, data.m_7176_(new CompoundTag()));
                data.setDirty(false);
            }
        });
    }

    /** Forgets the loaded objects, keeping the saved tags (a world reload). */
    public void reload() {
        save();
        cache.clear();
    }

    /** The saved tag of a data set, or null. */
    public CompoundTag savedTag(String name) {
        return saved.get(name);
    }
}
