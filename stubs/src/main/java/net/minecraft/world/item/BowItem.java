// Stand-in for Minecraft's BowItem: drawn while used, shoots an arrow on release (Forge posts ArrowLooseEvent first).
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ArrowLooseEvent;

public class BowItem extends Item {
    public BowItem(Properties properties) {
        super(properties);
    }

    /** getDefaultProjectileRange */
    public int m_6615_() {
        return 15;
    }

    /** getUseDuration: held until released. */
    @Override
    public int m_8105_(ItemStack stack) {
        return 72000;
    }

    /** use: starts drawing when the player has arrows (or builds instantly), else FAIL. */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack bow = player.m_21120_(hand);
        if (findAmmo(player).m_41619_() && !player.m_150110_().f_35937_) {
            return InteractionResultHolder.m_19100_(bow);
        }
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(bow);
    }

    /**
     * releaseUsing: the charge is the ticks the bow was drawn. ArrowLooseEvent is posted for a
     * player first; a canceled event, no ammo or a charge under 2 ticks shoots nothing. The arrow
     * flies along the look direction with speed 3 x min(1, charge / 20).
     */
    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (!(entity instanceof Player player)) {
            return;
        }
        boolean instabuild = player.m_150110_().f_35937_;
        ItemStack ammo = findAmmo(player);
        int charge = m_8105_(stack) - timeLeft;
        if (MinecraftForge.EVENT_BUS.post(new ArrowLooseEvent(player, stack, level, charge, !ammo.m_41619_() || instabuild))) {
            return;
        }
        if ((ammo.m_41619_() && !instabuild) || charge < 2) {
            return;
        }
        float power = Math.min(1.0F, charge / 20.0F);
        if (!level.f_46443_) {
            AbstractArrow arrow = ammo.m_41720_() instanceof ArrowItem arrowItem
                    ? arrowItem.m_6394_(level, ammo, player) : new Arrow(level, player);
            Vec3 look = player.m_20154_();
            arrow.m_6686_(look.f_82479_, look.f_82480_, look.f_82481_, power * 3.0F, 1.0F);
            level.m_7967_(arrow);
            stack.m_41622_(1, player, p -> { });
        }
        if (!instabuild && !ammo.m_41619_()) {
            ammo.m_41774_(1);
        }
    }

    /** The first arrow stack in the player's inventory, or the empty stack. */
    private static ItemStack findAmmo(Player player) {
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack s = player.m_150109_().m_8020_(i);
            if (s.m_41720_() instanceof ArrowItem) {
                return s;
            }
        }
        return ItemStack.f_41583_;
    }
}
