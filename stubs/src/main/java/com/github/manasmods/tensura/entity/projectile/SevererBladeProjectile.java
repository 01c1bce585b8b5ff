// Stand-in for the host mod's SevererBladeProjectile: only what trmysticism calls.
package com.github.manasmods.tensura.entity.projectile;

import com.github.manasmods.tensura.registry.entity.TensuraEntityTypes;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The thrown severer blade: hits with its base damage and gives the blade back when picked up.
 */
public class SevererBladeProjectile extends AbstractArrow {
    private ItemStack blade = ItemStack.f_41583_;

    public SevererBladeProjectile(EntityType<? extends SevererBladeProjectile> type, Level level) {
        super(type, level);
    }

    public SevererBladeProjectile(Level level, LivingEntity shooter, boolean canPickup, ItemStack stack) {
        super(TensuraEntityTypes.SEVERER_BLADE.get(), shooter, level);
        this.blade = stack.m_41777_();
        this.f_36705_ = canPickup ? AbstractArrow.Pickup.ALLOWED : AbstractArrow.Pickup.DISALLOWED;
    }

    public void setBaseDamage(float damage) {
        this.m_36781_(damage);
    }

    protected ItemStack m_7941_() {
        return this.blade.m_41777_();
    }
}
