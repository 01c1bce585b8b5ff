/*
 * Queues one enchantment, a GenesisEnchantment held as an EngravingEnchantment, in Forge's
 * enchantment registry under "trmysticism"; init must reach the mod event bus before registry
 * events fire.
 */
package io.github.Talvovo.trmysticism.registry.enchantment;

import com.github.manasmods.tensura.enchantment.EngravingEnchantment;

import io.github.Talvovo.trmysticism.enchantment.GenesisEnchantment;

import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class MysticismEnchantments {
    public static void init(IEventBus modEventBus) {
        registry.register(modEventBus);
    }

    private static final DeferredRegister<Enchantment> registry;

    public static final RegistryObject<EngravingEnchantment> GENESIS;

    static {
        // Assigned before GENESIS because registering through a still-null field would throw while
        // the class loads.
        registry = DeferredRegister.create(ForgeRegistries.ENCHANTMENTS, "trmysticism");
        GENESIS = registry.register("genesis", GenesisEnchantment::new);
    }
}
