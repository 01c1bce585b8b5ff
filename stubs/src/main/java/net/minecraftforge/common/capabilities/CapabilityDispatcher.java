// Stand-in for Forge's CapabilityDispatcher: the providers attached to one object, asked in order, saved per key.
package net.minecraftforge.common.capabilities;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;

public final class CapabilityDispatcher implements ICapabilitySerializable<CompoundTag> {
    private final Map<ResourceLocation, ICapabilityProvider> providers;
    private final List<Runnable> listeners;
    private boolean valid = true;

    public CapabilityDispatcher(Map<ResourceLocation, ICapabilityProvider> providers, List<Runnable> listeners) {
        this.providers = new LinkedHashMap<>(providers);
        this.listeners = new ArrayList<>(listeners);
    }

    /** The first present answer of the attached providers; empty while invalidated. */
    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        // Forge's dispatcher has no valid flag and always asks its providers; there, the owning
        // capability provider returns empty after invalidateCaps.
        if (!valid) {
            return LazyOptional.empty();
        }
        for (ICapabilityProvider p : providers.values()) {
            LazyOptional<T> ret = p.getCapability(cap, side);
            if (ret == null) {
                throw new RuntimeException("Provider " + p.getClass().getName()
                        + " returned null from getCapability, it must return LazyOptional.empty()");
            }
            if (ret.isPresent()) {
                return ret;
            }
        }
        return LazyOptional.empty();
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public CompoundTag serializeNBT() {
        CompoundTag nbt = new CompoundTag();
        providers.forEach((key, p) -> {
            if (p instanceof INBTSerializable s) {
                nbt.m_128365_(key.toString(), (Tag) s.serializeNBT());
            }
        });
        return nbt;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void deserializeNBT(CompoundTag nbt) {
        providers.forEach((key, p) -> {
            if (p instanceof INBTSerializable s && nbt.m_128441_(key.toString())) {
                s.deserializeNBT(nbt.m_128423_(key.toString()));
            }
        });
    }

    /** invalidateCaps: answers turn empty and the attach listeners run. */
    public void invalidate() {
        valid = false;
        listeners.forEach(Runnable::run);
    }

    /** reviveCaps: answers come back. */
    public void revive() {
        valid = true;
    }
}
