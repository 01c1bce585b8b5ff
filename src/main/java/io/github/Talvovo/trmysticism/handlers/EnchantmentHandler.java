/*
 * Passes the stack an entity has just equipped, in any slot, to
 * GenesisEnchantment.applyGenesisEnchantments on every equipment change.
 */
package io.github.Talvovo.trmysticism.handlers;

import io.github.Talvovo.trmysticism.enchantment.GenesisEnchantment;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "trmysticism", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class EnchantmentHandler {
	/**
	 * Fires for any living entity, not only players, and ignores the stack that was removed.
	 */
	@SubscribeEvent
	public static void updateTwoHandedLongSwords(LivingEquipmentChangeEvent event) {
		ItemStack toStack = event.getTo();
		GenesisEnchantment.applyGenesisEnchantments(toStack);
	}
}
