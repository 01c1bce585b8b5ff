/*
 * Registers AddItemModifier.CODEC as add_item_modifier in a Forge deferred register for global
 * loot modifier serializers under the trmysticism namespace; init must give that register the
 * event bus before the entry can be resolved.
 */
package io.github.Talvovo.trmysticism.loot;

import com.mojang.serialization.Codec;

import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class MysticismLootModifiers {

    /**
     * LOOT_MODIFIERS is declared below, but static initialization has already set it before any
     * call to init can run.
     */
    public static void init(IEventBus bus) {
        LOOT_MODIFIERS.register(bus);
    }

    public static final DeferredRegister<Codec<? extends IGlobalLootModifier>> LOOT_MODIFIERS = DeferredRegister
            .create(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "trmysticism");

    public static final RegistryObject<Codec<AddItemModifier>> ADD_ITEM_MODIFIER = LOOT_MODIFIERS
            .register("add_item_modifier", AddItemModifier.CODEC);
}
