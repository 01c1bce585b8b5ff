// Stand-in for the host mod's StoneShotProjectile: only what trmysticism calls.
package com.github.manasmods.tensura.entity.magic.projectile;

import com.github.manasmods.tensura.entity.magic.TensuraProjectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class StoneShotProjectile extends TensuraProjectile {

    public StoneShotProjectile(EntityType<? extends StoneShotProjectile> type, Level level) {
        super(type, level);
    }

    public String getMagic() {
        return "tensura.earth_attack";
    }

    /**
     * Wears each armour piece the target wears by the given durability.
     */
    public static void breakTargetArmor(LivingEntity target, int durability) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot.m_20743_() != EquipmentSlot.Type.ARMOR) {
                continue;
            }
            ItemStack stack = target.m_6844_(slot);
            if (!stack.m_41619_()) {
                stack.m_41622_(durability, target, living -> {
                });
            }
        }
    }
}
