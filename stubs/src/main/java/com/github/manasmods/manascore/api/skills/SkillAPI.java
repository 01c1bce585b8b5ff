// Stand-in for ManasCore's SkillAPI: the skill registry and each entity's skill storage.
package com.github.manasmods.manascore.api.skills;

import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryBuilder;

public final class SkillAPI {
    private static final ResourceLocation REGISTRY_ID = new ResourceLocation("manascore", "skills");
    private static final ResourceKey<Registry<ManasSkill>> REGISTRY_KEY = ResourceKey.m_135788_(REGISTRY_ID);
    private static final DeferredRegister<ManasSkill> REGISTRY = DeferredRegister.create(REGISTRY_ID, "manascore");
    private static final Supplier<IForgeRegistry<ManasSkill>> SKILLS = REGISTRY.makeRegistry(RegistryBuilder::new);
    /** The skill storage capability, attached to every living entity. */
    public static final Capability<SkillStorage> SKILL_STORAGE = CapabilityManager.get(new CapabilityToken<>() {
    });
    /** Storage of entities without the capability (non-living ones, or an old player whose caps are invalid). */
    private static final Map<Entity, SkillStorage> STORAGES = new WeakHashMap<>();

    private SkillAPI() {
    }

    /** Host start-up: makes the skill registry on the given mod bus. */
    public static void register(IEventBus modBus) {
        REGISTRY.register(modBus);
    }

    public static IForgeRegistry<ManasSkill> getSkillRegistry() {
        return SKILLS.get();
    }

    public static ResourceKey<Registry<ManasSkill>> getSkillRegistryKey() {
        return REGISTRY_KEY;
    }

    /** The entity's skill storage: its capability, else one kept here (made empty on first use). */
    public static SkillStorage getSkillsFrom(Entity entity) {
        Optional<SkillStorage> attached = entity.getCapability(SKILL_STORAGE).resolve();
        if (attached.isPresent()) {
            return attached.get();
        }
        synchronized (STORAGES) {
            return STORAGES.computeIfAbsent(entity, SkillStorage::new);
        }
    }

    /** The entity's storage if it has one, without making one. */
    public static SkillStorage getExistingSkillsFrom(Entity entity) {
        Optional<SkillStorage> attached = entity.getCapability(SKILL_STORAGE).resolve();
        if (attached.isPresent()) {
            return attached.get();
        }
        synchronized (STORAGES) {
            return STORAGES.get(entity);
        }
    }
}
