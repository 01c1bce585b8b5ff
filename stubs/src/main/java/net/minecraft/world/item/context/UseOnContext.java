// Stand-in for Minecraft's UseOnContext: an item used on a block (who, with what, where); the host's item flow makes it.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class UseOnContext {
    private final Level level;
    private final Player player;
    /**
     * The hand is stored, but this stub gives no getter for it, unlike Minecraft's UseOnContext,
     * which has getHand.
     */
    private final InteractionHand hand;
    private final ItemStack stack;
    private final BlockHitResult hit;

    public UseOnContext(Level level, Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
        this.level = level;
        this.player = player;
        this.hand = hand;
        this.stack = stack;
        this.hit = hit;
    }

    /** getLevel */
    public Level m_43725_() {
        return this.level;
    }

    /** getPlayer */
    public Player m_43723_() {
        return this.player;
    }

    /** getItemInHand */
    public ItemStack m_43722_() {
        return this.stack;
    }

    /** getClickedPos */
    public BlockPos m_8083_() {
        return this.hit.m_82425_();
    }

    /** getClickedFace */
    public Direction m_43719_() {
        return this.hit.m_82434_();
    }
}
