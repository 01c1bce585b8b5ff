// Stand-in for the host mod's WebBulletProjectile: only what trmysticism calls.
package com.github.manasmods.tensura.entity.projectile;

import com.github.manasmods.tensura.registry.entity.TensuraEntityTypes;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A web bullet shot from a web cartridge; picked up, it gives the cartridge back.
 */
public class WebBulletProjectile extends AbstractArrow {
    private ItemStack cartridge = ItemStack.f_41583_;
    private ItemStack weapon = ItemStack.f_41583_;

    public WebBulletProjectile(EntityType<? extends WebBulletProjectile> type, Level level) {
        super(type, level);
    }

    public WebBulletProjectile(Level level, LivingEntity shooter, boolean canPickup, ItemStack cartridge, ItemStack weapon) {
        super(TensuraEntityTypes.WEB_BULLET.get(), shooter, level);
        this.cartridge = cartridge.m_41777_();
        this.weapon = weapon.m_41777_();
        this.f_36705_ = canPickup ? AbstractArrow.Pickup.ALLOWED : AbstractArrow.Pickup.DISALLOWED;
    }

    protected ItemStack m_7941_() {
        return this.cartridge.m_41777_();
    }
}
