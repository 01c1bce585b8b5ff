// Stand-in for the host mod's TensuraEnchantments: only what trmysticism calls.
package com.github.manasmods.tensura.registry.enchantment;

import com.github.manasmods.tensura.enchantment.EngravingEnchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The host's enchantments that trmysticism names, registered under "tensura".
 */
public class TensuraEnchantments {
    private static final DeferredRegister<Enchantment> REGISTRY = DeferredRegister.create(ForgeRegistries.ENCHANTMENTS, "tensura");

    public static final RegistryObject<Enchantment> BREATHING_SUPPORT = REGISTRY.register("breathing_support",
            () -> new EngravingEnchantment(Enchantment.Rarity.RARE, EnchantmentCategory.ARMOR_HEAD, new EquipmentSlot[]{EquipmentSlot.HEAD}));

    public static void register(IEventBus modEventBus) {
        REGISTRY.register(modEventBus);
    }
}
