// Stand-in for the host mod's ThrownItemProjectile: only what trmysticism calls.
package com.github.manasmods.tensura.entity.magic.misc;

import com.github.manasmods.tensura.registry.entity.TensuraEntityTypes;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Any item thrown as a projectile: it hits with its base damage plus the thrower's weapon damage,
 * and gives the item back when picked up. A loyalty level makes it return to the thrower.
 */
public class ThrownItemProjectile extends AbstractArrow {
    private ItemStack sourceItem = ItemStack.f_41583_;
    private float weaponDamage;
    private int loyaltyLevel;

    public ThrownItemProjectile(EntityType<? extends ThrownItemProjectile> type, Level level) {
        super(type, level);
    }

    public ThrownItemProjectile(Level level, LivingEntity shooter, ItemStack stack, boolean canPickup, float baseDamage) {
        super(TensuraEntityTypes.THROWN_ITEM.get(), shooter, level);
        this.sourceItem = stack.m_41777_();
        this.m_36781_(baseDamage);
        this.f_36705_ = canPickup ? AbstractArrow.Pickup.ALLOWED : AbstractArrow.Pickup.DISALLOWED;
    }

    public ItemStack getSourceItem() {
        return this.sourceItem;
    }

    public void setWeaponDamage(float weaponDamage) {
        this.weaponDamage = weaponDamage;
        this.m_36781_(this.m_36789_() + weaponDamage);
    }

    public void setLoyaltyLevel(int loyaltyLevel) {
        this.loyaltyLevel = loyaltyLevel;
    }

    protected ItemStack m_7941_() {
        return this.sourceItem.m_41777_();
    }

    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Loyalty", this.loyaltyLevel);
        tag.m_128350_("WeaponDamage", this.weaponDamage);
    }

    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.loyaltyLevel = tag.m_128451_("Loyalty");
        this.weaponDamage = tag.m_128457_("WeaponDamage");
    }
}
