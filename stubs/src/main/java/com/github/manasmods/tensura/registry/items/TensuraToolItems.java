// Stand-in for the host mod's TensuraToolItems: only what trmysticism calls.
package com.github.manasmods.tensura.registry.items;

import com.github.manasmods.tensura.item.TensuraCreativeTab;
import com.github.manasmods.tensura.item.custom.KunaiItem;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The host's tools that trmysticism names, registered under "tensura".
 */
public class TensuraToolItems {
    private static final DeferredRegister<Item> REGISTRY = DeferredRegister.create(ForgeRegistries.ITEMS, "tensura");

    public static final RegistryObject<Item> KUNAI = REGISTRY.register("kunai", () -> new KunaiItem(new Item.Properties().m_41491_(TensuraCreativeTab.GEAR)));
    public static final RegistryObject<Item> SEVERER_BLADE = REGISTRY.register("severer_blade", () -> new Item(new Item.Properties().m_41491_(TensuraCreativeTab.GEAR).m_41487_(1)));

    public static void register(IEventBus modEventBus) {
        REGISTRY.register(modEventBus);
    }
}
