/*
 * Exposes one MysticismPlayerCapability instance to Forge's capability system and saves or
 * restores its state as a CompoundTag by handing both jobs to that same instance.
 */
package io.github.Talvovo.trmysticism.capability.race;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MysticismPlayerCapabilityProvider implements ICapabilityProvider, ICapabilitySerializable<CompoundTag> {
    private final IMysticismPlayerCapability defaultCapability = new MysticismPlayerCapability();
    /**
     * Always yields the same defaultCapability object, so values read through getCapability match
     * what serializeNBT writes and deserializeNBT loads.
     */
    private final LazyOptional<IMysticismPlayerCapability> cap = LazyOptional.of(() -> defaultCapability);

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // The parameter cap shadows the field, so this.cap is the LazyOptional wrapper; any other
        // capability key gets an empty optional.
        return cap == MysticismPlayerCapability.CAPABILITY ? this.cap.cast() : LazyOptional.empty();
    }

    @Override
    public CompoundTag serializeNBT() {
        return defaultCapability.serializeNBT();
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        defaultCapability.deserializeNBT(nbt);
    }
}
