// Stand-in for ManasCore's skill capability provider: attaches an entity's SkillStorage and saves it under ForgeCaps.
package com.github.manasmods.manascore.skill;

import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

public class SkillStorageProvider implements ICapabilitySerializable<CompoundTag> {
    private final SkillStorage storage;
    private final LazyOptional<SkillStorage> optional;

    public SkillStorageProvider(Entity owner) {
        this.storage = new SkillStorage(owner);
        this.optional = LazyOptional.of(() -> storage);
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        return cap == SkillAPI.SKILL_STORAGE ? optional.cast() : LazyOptional.empty();
    }

    @Override
    public CompoundTag serializeNBT() {
        return storage.toNBT();
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        storage.fromNBT(nbt);
    }
}
