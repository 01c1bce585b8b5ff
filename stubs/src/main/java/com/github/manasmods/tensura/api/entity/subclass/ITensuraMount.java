// Stand-in for the host mod's ITensuraMount: only what trmysticism calls.
package com.github.manasmods.tensura.api.entity.subclass;

import com.github.manasmods.tensura.registry.items.TensuraMaterialItems;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public interface ITensuraMount {

    /**
     * The rider's ability key: each mount decides what it does.
     */
    void mountAbility(Player rider);

    /**
     * Lowers the mount while its rider holds the descend key.
     */
    default void descending(Entity mount, LivingEntity controller) {
        mount.m_20256_(mount.m_20184_().m_82520_(0.0, -0.1, 0.0));
    }

    /**
     * An empty element core in the player's hand is turned into the given core. Answers whether
     * that happened.
     */
    static boolean convertElementalCore(Entity mount, Player player, InteractionHand hand, Item core) {
        ItemStack stack = player.m_21120_(hand);
        if (!stack.m_150930_(TensuraMaterialItems.ELEMENT_CORE_EMPTY.get())) {
            return false;
        }
        if (!player.m_7500_()) {
            stack.m_41774_(1);
        }
        ItemStack result = new ItemStack(core);
        if (!player.m_36356_(result)) {
            player.m_36176_(result, false);
        }
        return true;
    }
}
