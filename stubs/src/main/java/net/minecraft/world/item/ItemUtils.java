// Stand-in for Minecraft's ItemUtils: only startUsingInstantly, which trmysticism calls.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class ItemUtils {
    private ItemUtils() {
    }

    /** startUsingInstantly: the player starts using the item in the hand; the result consumes it. */
    public static InteractionResultHolder<ItemStack> m_150959_(Level level, Player player, InteractionHand hand) {
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }
}
