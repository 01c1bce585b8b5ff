// Stand-in for Forge's IForgeRegistry: a named registry of id -> value (implemented by ForgeRegistry).
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Optional;

import com.mojang.serialization.Codec;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> extends Iterable<V> {
    ResourceKey<Registry<V>> getRegistryKey();

    void register(ResourceLocation key, V value);

    boolean containsKey(ResourceLocation key);

    /** The value under the id, or null. */
    V getValue(ResourceLocation key);

    /** The id of the value, or null when it is not registered. */
    ResourceLocation getKey(V value);

    Collection<V> getValues();

    Optional<Holder<V>> getHolder(ResourceKey<V> key);

    /** Writes a value as its id and reads an id back to the registered value. */
    Codec<V> getCodec();
}
