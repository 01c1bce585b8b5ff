// Stand-in for the host mod's TensuraMobDropItems: only what trmysticism calls.
package com.github.manasmods.tensura.registry.items;

import com.github.manasmods.tensura.item.TensuraCreativeTab;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The host's mob drops that trmysticism names, registered under "tensura".
 */
public class TensuraMobDropItems {
    private static final DeferredRegister<Item> REGISTRY = DeferredRegister.create(ForgeRegistries.ITEMS, "tensura");

    /**
     * Demon essence is eaten (always edible, no nourishment).
     */
    public static final RegistryObject<Item> DEMON_ESSENCE = REGISTRY.register("demon_essence",
            () -> new Item(props().m_41489_(new FoodProperties.Builder().m_38760_(0).m_38758_(0.0F).m_38765_().m_38767_())));
    public static final RegistryObject<Item> ELEMENTAL_ESSENCE = REGISTRY.register("elemental_essence", () -> new Item(props()));

    private static Item.Properties props() {
        return new Item.Properties().m_41491_(TensuraCreativeTab.MISCELLANEOUS);
    }

    public static void register(IEventBus modEventBus) {
        REGISTRY.register(modEventBus);
    }
}
