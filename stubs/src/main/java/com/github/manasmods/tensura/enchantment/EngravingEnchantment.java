// Stand-in for the host mod's EngravingEnchantment: only what trmysticism calls.
package com.github.manasmods.tensura.enchantment;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * An enchantment engraved into a weapon (not got from the table). When the weapon's wielder hurts
 * something with a melee attack ("player"/"mob" damage), each engraving on the main-hand weapon
 * makes its additional attack.
 */
public class EngravingEnchantment extends Enchantment {

    public EngravingEnchantment(Rarity rarity, EnchantmentCategory category, EquipmentSlot[] slots) {
        super(rarity, category, slots);
    }

    /**
     * Engraves the enchantment at the given level into the stack.
     */
    public static void engrave(ItemStack stack, Enchantment enchantment, int level) {
        stack.m_41663_(enchantment, level);
    }

    /**
     * The engraving's extra effect on a hit; plain engravings have none.
     */
    public void doAdditionalAttack(ItemStack stack, LivingEntity attacker, Entity target, int level, float damage) {
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        String type = event.getSource().m_19385_();
        if (!"player".equals(type) && !"mob".equals(type)) {
            return;
        }
        if (!(event.getSource().m_7639_() instanceof LivingEntity attacker) || event.getSource().m_7640_() != attacker) {
            return;
        }
        ItemStack weapon = attacker.m_21205_();
        if (weapon.m_41619_()) {
            return;
        }
        for (Enchantment enchantment : ForgeRegistries.ENCHANTMENTS.getValues()) {
            int level = weapon.getEnchantmentLevel(enchantment);
            if (enchantment instanceof EngravingEnchantment engraving && level > 0) {
                engraving.doAdditionalAttack(weapon, attacker, event.getEntity(), level, event.getAmount());
            }
        }
    }
}
