/*
 * For a stack, adds up the m_22218_ values of every AttributeModifier that m_41638_ gives for the
 * main-hand slot under Attributes.f_22281_. It returns 0 straight away when m_41619_ is true.
 */
package io.github.Talvovo.trmysticism.util;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;

public class ItemUtils {

    public static float getWeaponDamage(ItemStack stack) {
        if (stack.m_41619_()) return 0f;
        // The modifiers are summed as plain numbers, and when there are none the stream sum is 0.
        return (float) stack.m_41638_(EquipmentSlot.MAINHAND)
                .get(Attributes.f_22281_)
                .stream()
                .mapToDouble(AttributeModifier::m_22218_)
                .sum();
    }
}
