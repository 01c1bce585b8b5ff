// Stand-in for the host mod's TensuraMaterialItems: only what trmysticism calls.
package com.github.manasmods.tensura.registry.items;

import com.github.manasmods.tensura.item.TensuraCreativeTab;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The host's material items that trmysticism names, registered under "tensura".
 */
public class TensuraMaterialItems {
    private static final DeferredRegister<Item> REGISTRY = DeferredRegister.create(ForgeRegistries.ITEMS, "tensura");

    public static final RegistryObject<Item> ADAMANTITE_NUGGET = REGISTRY.register("adamantite_nugget", () -> new Item(props()));
    public static final RegistryObject<Item> CHARACTER_RESET_SCROLL = REGISTRY.register("character_reset_scroll", () -> new Item(props()));
    public static final RegistryObject<Item> ELEMENT_CORE_EARTH = REGISTRY.register("element_core_earth", () -> new Item(props()));
    public static final RegistryObject<Item> ELEMENT_CORE_EMPTY = REGISTRY.register("element_core_empty", () -> new Item(props()));
    public static final RegistryObject<Item> ELEMENT_CORE_FIRE = REGISTRY.register("element_core_fire", () -> new Item(props()));
    public static final RegistryObject<Item> ELEMENT_CORE_SPACE = REGISTRY.register("element_core_space", () -> new Item(props()));
    public static final RegistryObject<Item> ELEMENT_CORE_WATER = REGISTRY.register("element_core_water", () -> new Item(props()));
    public static final RegistryObject<Item> ELEMENT_CORE_WIND = REGISTRY.register("element_core_wind", () -> new Item(props()));
    public static final RegistryObject<Item> HIGH_MAGISTEEL_INGOT = REGISTRY.register("high_magisteel_ingot", () -> new Item(props()));
    public static final RegistryObject<Item> HIHIIROKANE_INGOT = REGISTRY.register("hihiirokane_ingot", () -> new Item(props()));
    public static final RegistryObject<Item> HIHIIROKANE_NUGGET = REGISTRY.register("hihiirokane_nugget", () -> new Item(props()));
    public static final RegistryObject<Item> LOW_MAGISTEEL_INGOT = REGISTRY.register("low_magisteel_ingot", () -> new Item(props()));
    public static final RegistryObject<Item> PURE_MAGISTEEL_INGOT = REGISTRY.register("pure_magisteel_ingot", () -> new Item(props()));
    public static final RegistryObject<Item> RACE_RESET_SCROLL = REGISTRY.register("race_reset_scroll", () -> new Item(props()));
    public static final RegistryObject<Item> SHADOW_STORAGE = REGISTRY.register("shadow_storage", () -> new Item(props()));
    public static final RegistryObject<Item> SLIME_IN_A_BUCKET = REGISTRY.register("slime_in_a_bucket", () -> new Item(props()));

    private static Item.Properties props() {
        return new Item.Properties().m_41491_(TensuraCreativeTab.MISCELLANEOUS);
    }

    public static void register(IEventBus modEventBus) {
        REGISTRY.register(modEventBus);
    }
}
