// Stand-in for Minecraft's DimensionDataStorage: only what trmysticism calls.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * The saved data of a level by name, in memory for the server's life (nothing is written to disk
 * here, so no data set is ever loaded back through the load function).
 */
public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();

    /** computeIfAbsent: the data under the name, made new the first time. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        return (T) cache.computeIfAbsent(name, k -> create.get());
    }
}
