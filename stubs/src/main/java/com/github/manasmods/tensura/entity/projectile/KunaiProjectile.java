// Stand-in for the host mod's KunaiProjectile: only what trmysticism calls.
package com.github.manasmods.tensura.entity.projectile;

import com.github.manasmods.tensura.registry.entity.TensuraEntityTypes;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A thrown weapon: hits with its base damage and gives the weapon back when picked up. A loyalty
 * level makes it return to the thrower.
 */
public class KunaiProjectile extends AbstractArrow {
    private ItemStack weapon = ItemStack.f_41583_;
    private int loyaltyLevel;

    public KunaiProjectile(EntityType<? extends KunaiProjectile> type, Level level) {
        super(type, level);
    }

    public KunaiProjectile(Level level, LivingEntity shooter, ItemStack stack, boolean canPickup) {
        super(TensuraEntityTypes.KUNAI.get(), shooter, level);
        this.weapon = stack.m_41777_();
        this.f_36705_ = canPickup ? AbstractArrow.Pickup.ALLOWED : AbstractArrow.Pickup.DISALLOWED;
    }

    public int getLoyaltyLevel() {
        return this.loyaltyLevel;
    }

    public void setLoyaltyLevel(int loyaltyLevel) {
        this.loyaltyLevel = loyaltyLevel;
    }

    protected ItemStack m_7941_() {
        return this.weapon.m_41777_();
    }

    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Loyalty", this.loyaltyLevel);
    }

    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.loyaltyLevel = tag.m_128451_("Loyalty");
    }
}
