// Stand-in for Forge's RegistryObject: a named reference that resolves once its registry holds the entry.
package net.minecraftforge.registries;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation name;
    private final ResourceKey<? extends Registry<?>> registryKey;

    RegistryObject(ResourceLocation name, ResourceKey<? extends Registry<?>> registryKey) {
        this.name = name;
        this.registryKey = registryKey;
    }

    @SuppressWarnings("unchecked")
    private T lookup() {
        // Looks the registry up on every call, rather than keeping a value that Forge refreshes
        // after registry events. A registry that was never made gives null here.
        ForgeRegistry<Object> reg = RegistryManager.ACTIVE.getRegistry((ResourceKey<Registry<Object>>) registryKey);
        return reg == null ? null : (T) reg.getValue(name);
    }

    /** The registered value; fails while the registry does not hold it yet. */
    @Override
    public T get() {
        T value = lookup();
        Objects.requireNonNull(value, () -> "Registry Object not present: " + name);
        return value;
    }

    public boolean isPresent() {
        return lookup() != null;
    }

    public ResourceLocation getId() {
        return name;
    }

    @SuppressWarnings("unchecked")
    public ResourceKey<T> getKey() {
        return ResourceKey.m_135785_((ResourceKey<Registry<T>>) registryKey, name);
    }

    @SuppressWarnings("unchecked")
    public Optional<Holder<T>> getHolder() {
        ForgeRegistry<T> reg = RegistryManager.ACTIVE.getRegistry((ResourceKey<Registry<T>>) registryKey);
        return reg == null ? Optional.empty() : reg.getHolder(name);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RegistryObject<?> r && r.name.equals(name) && r.registryKey == registryKey;
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return "RegistryObject[" + registryKey.m_135782_() + " / " + name + "]";
    }
}
