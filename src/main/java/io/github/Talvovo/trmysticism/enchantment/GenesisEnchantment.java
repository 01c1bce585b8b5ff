/*
 * Defines a very rare main-hand weapon engraving whose doAdditionalAttack deals extra genesis
 * damage scaled by its level. applyGenesisEnchantments engraves it at level 1, but only onto the
 * EA or AXE weapon items.
 */
package io.github.Talvovo.trmysticism.enchantment;

import com.github.manasmods.tensura.enchantment.EngravingEnchantment;

import io.github.Talvovo.trmysticism.registry.enchantment.MysticismEnchantments;
import io.github.Talvovo.trmysticism.registry.items.MysticismWeaponItems;
import io.github.Talvovo.trmysticism.util.damage.MysticismDamageSources;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

public class GenesisEnchantment extends EngravingEnchantment {

    public GenesisEnchantment() {
        super(Rarity.VERY_RARE, EnchantmentCategory.WEAPON, new EquipmentSlot[]{EquipmentSlot.MAINHAND});
    }

    public static void applyGenesisEnchantments(ItemStack ToStack)
    {

        if (ToStack.m_150930_((Item) MysticismWeaponItems.EA.get()) || ToStack.m_150930_((Item) MysticismWeaponItems.AXE.get()) )
        {
            // Skipped when any level is already present, so repeated calls never engrave a second
            // time.
            if (ToStack.getEnchantmentLevel((Enchantment) MysticismEnchantments.GENESIS.get()) < 1)
            EngravingEnchantment.engrave(ToStack, (Enchantment) MysticismEnchantments.GENESIS.get(), 1);
        }

    }

    public void doAdditionalAttack(ItemStack stack, LivingEntity attacker, Entity target,int pLevel, float damage)
    {
        // When the target's f_19802_ is 60 or more, no extra hit is dealt. Otherwise f_19802_ is
        // zeroed first, and the genesis damage equals damage × level, for example 8 × 2 = 16.
        if (target.f_19802_>=60)
            return;
        else {
            target.f_19802_=0;
            target.m_6469_(MysticismDamageSources.genesis(attacker),damage*pLevel);

        }

    }

}
