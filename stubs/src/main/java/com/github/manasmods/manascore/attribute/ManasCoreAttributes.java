// Stand-in for ManasCore's ManasCoreAttributes: the extra attributes ManasCore gives players (crit, jump, sprint, flight).
package com.github.manasmods.manascore.attribute;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ManasCoreAttributes {
    private static final DeferredRegister<Attribute> REGISTRY = DeferredRegister.create(ForgeRegistries.ATTRIBUTES, "manascore");

    public static final RegistryObject<Attribute> CRIT_CHANCE = REGISTRY.register("crit_chance",
            () -> new RangedAttribute("manascore.attribute.crit_chance", 0.0, 0.0, 100.0));
    public static final RegistryObject<Attribute> CRIT_MULTIPLIER = REGISTRY.register("crit_multiplier",
            () -> new RangedAttribute("manascore.attribute.crit_multiplier", 1.5, 0.0, 1024.0));
    public static final RegistryObject<Attribute> FLYING_SPEED_MULTIPLIER = REGISTRY.register("flying_speed_multiplier",
            () -> new RangedAttribute("manascore.attribute.flying_speed_multiplier", 1.0, 0.0, 1024.0));
    public static final RegistryObject<Attribute> JUMP_POWER = REGISTRY.register("jump_power",
            () -> new RangedAttribute("manascore.attribute.jump_power", 0.42, 0.0, 1024.0));
    public static final RegistryObject<Attribute> SPRINTING_SPEED_MULTIPLIER = REGISTRY.register("sprinting_speed_multiplier",
            () -> new RangedAttribute("manascore.attribute.sprinting_speed_multiplier", 1.0, 0.0, 1024.0));

    private ManasCoreAttributes() {
    }

    /** Host start-up: registers the attributes on the mod bus. */
    public static void register(IEventBus modBus) {
        REGISTRY.register(modBus);
    }
}
