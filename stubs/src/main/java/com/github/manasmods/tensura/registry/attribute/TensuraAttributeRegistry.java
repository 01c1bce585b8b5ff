// Stand-in for the host mod's TensuraAttributeRegistry: only what trmysticism calls.
package com.github.manasmods.tensura.registry.attribute;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The host's own attributes, registered under "tensura".
 */
public class TensuraAttributeRegistry {
    private static final DeferredRegister<Attribute> REGISTRY = DeferredRegister.create(ForgeRegistries.ATTRIBUTES, "tensura");

    public static final RegistryObject<Attribute> MAX_MAGICULE = REGISTRY.register("max_magicule",
            () -> new RangedAttribute("tensura.attribute.max_magicule", 100.0, 0.0, 1.0E12));
    public static final RegistryObject<Attribute> MAX_AURA = REGISTRY.register("max_aura",
            () -> new RangedAttribute("tensura.attribute.max_aura", 100.0, 0.0, 1.0E12));
    public static final RegistryObject<Attribute> MAX_SPIRITUAL_HEALTH = REGISTRY.register("max_spiritual_health",
            () -> new RangedAttribute("tensura.attribute.max_spiritual_health", 20.0, 0.0, 1.0E12));
    public static final RegistryObject<Attribute> BARRIER = REGISTRY.register("barrier",
            () -> new RangedAttribute("tensura.attribute.barrier", 0.0, 0.0, 1.0E12));
    public static final RegistryObject<Attribute> SIZE = REGISTRY.register("size",
            () -> new RangedAttribute("tensura.attribute.size", 1.0, 0.01, 100.0));

    public static void register(IEventBus modEventBus) {
        REGISTRY.register(modEventBus);
    }

    /**
     * Players carry all of the host's attributes, at their default values.
     */
    public static void addEntityAttributes(EntityAttributeModificationEvent event) {
        event.add(EntityType.f_20532_, MAX_MAGICULE.get(), 100.0);
        event.add(EntityType.f_20532_, MAX_AURA.get(), 100.0);
        event.add(EntityType.f_20532_, MAX_SPIRITUAL_HEALTH.get(), 20.0);
        event.add(EntityType.f_20532_, BARRIER.get(), 0.0);
        event.add(EntityType.f_20532_, SIZE.get(), 1.0);
    }
}
