// Stand-in for Forge's ForgeRegistry: insertion-ordered id <-> value maps; a second entry under a used id overrides the first.
package net.minecraftforge.registries;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceKey<Registry<V>> key;
    private RegistryBuilder<V> builder;
    private final Map<ResourceLocation, V> byId = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();
    private final Map<ResourceLocation, Holder<V>> holders = new LinkedHashMap<>();

    ForgeRegistry(ResourceKey<Registry<V>> key, RegistryBuilder<V> builder) {
        this.key = key;
        this.builder = builder;
    }

    /** The builder this registry was made from (null for the built-in ones). */
    public RegistryBuilder<V> getBuilder() {
        return builder;
    }

    void setBuilder(RegistryBuilder<V> builder) {
        this.builder = builder;
    }

    @Override
    public ResourceKey<Registry<V>> getRegistryKey() {
        return key;
    }

    public ResourceLocation getRegistryName() {
        return key.m_135782_();
    }

    /**
     * Adds the entry. An id that is already used is overridden: the new value takes its place
     * (RegistryObjects of that id then give the new value), as Forge lets a mod replace another
     * mod's or the game's entry. The same value twice under one id is ignored; one value under
     * two ids is refused.
     */
    @Override
    public synchronized void register(ResourceLocation id, V value) {
        if (value == null) {
            throw new IllegalArgumentException("Can't register null object under " + id + " in " + getRegistryName());
        }
        V old = byId.get(id);
        if (old == value) {
            return;
        }
        ResourceLocation otherId = byValue.get(value);
        if (otherId != null) {
            throw new IllegalStateException("Registry " + getRegistryName() + " already has the object " + value
                    + " under " + otherId + ", refusing it as " + id);
        }
        if (old != null) {
            byValue.remove(old);
            holders.remove(id);
            replaceInGameFields(old, value);
        }
        byId.put(id, value);
        byValue.put(value, id);
    }

    /** As Forge's object holders do for the game's classes: a field of Items that held the replaced entry holds the new one. */
    private static void replaceInGameFields(Object old, Object value) {
        for (Field field : Items.class.getFields()) {
            try {
                if (!Modifier.isFinal(field.getModifiers()) && field.get(null) == old) {
                    field.set(null, value);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    public boolean containsKey(ResourceLocation id) {
        return byId.containsKey(id);
    }

    public boolean isEmpty() {
        return byId.isEmpty();
    }

    @Override
    public V getValue(ResourceLocation id) {
        return byId.get(id);
    }

    @Override
    public ResourceLocation getKey(V value) {
        return byValue.get(value);
    }

    @Override
    public Collection<V> getValues() {
        return Collections.unmodifiableCollection(byId.values());
    }

    @Override
    public Optional<Holder<V>> getHolder(ResourceKey<V> entryKey) {
        return getHolder(entryKey.m_135782_());
    }

    public synchronized Optional<Holder<V>> getHolder(ResourceLocation id) {
        V value = byId.get(id);
        if (value == null) {
            return Optional.empty();
        }
        Holder<V> holder = holders.get(id);
        if (holder == null) {
            holder = new Holder.Reference<>(ResourceKey.m_135785_(key, id), value);
            holders.put(id, holder);
        }
        return Optional.of(holder);
    }

    @Override
    public Codec<V> getCodec() {
        return Codec.STRING.comapFlatMap(s -> {
            V value = byId.get(new ResourceLocation(s));
            return value != null ? DataResult.success(value)
                    : DataResult.error("Unknown registry key in " + getRegistryName() + ": " + s);
        }, v -> {
            ResourceLocation id = byValue.get(v);
            if (id == null) {
                throw new IllegalStateException("Unregistered value in " + getRegistryName() + ": " + v);
            }
            return id.toString();
        });
    }

    @Override
    public Iterator<V> iterator() {
        return getValues().iterator();
    }

    @Override
    public String toString() {
        return "ForgeRegistry[" + getRegistryName() + ", " + byId.size() + " entries]";
    }
}
