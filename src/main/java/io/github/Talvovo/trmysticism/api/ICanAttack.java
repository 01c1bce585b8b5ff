package io.github.Talvovo.trmysticism.api;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * An item with its own attack, run when its holder attacks (see ItemAttackPacket).
 */
public interface ICanAttack {
    void attack(ItemStack stack, LivingEntity entity);
}
