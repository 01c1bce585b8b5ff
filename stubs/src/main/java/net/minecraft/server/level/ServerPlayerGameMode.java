// Stand-in for Minecraft's ServerPlayerGameMode: only what trmysticism calls.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;

/** The game mode of a server player, and how its item uses and block breaks reach the world. */
public class ServerPlayerGameMode {
    private final ServerPlayer player;
    private GameType gameType = GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    /** getGameModeForPlayer */
    public GameType m_9290_() {
        return gameType;
    }

    /** changeGameModeForPlayer: false when the player already has that mode. */
    public boolean m_143473_(GameType type) {
        if (type == gameType) {
            return false;
        }
        this.gameType = type;
        return true;
    }

    /**
     * useItem: nothing for spectators or an item on cooldown; PlayerInteractEvent.RightClickItem
     * (cancelled: PASS); then the item's use, whose resulting stack goes into the hand.
     */
    public InteractionResult m_6261_(ServerPlayer user, Level level, ItemStack stack, InteractionHand hand) {
        if (gameType == GameType.SPECTATOR || stack.m_41619_() || user.m_36335_().m_41519_(stack.m_41720_())) {
            return InteractionResult.PASS;
        }
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(user, hand))) {
            return InteractionResult.PASS;
        }
        int count = stack.m_41613_();
        InteractionResultHolder<ItemStack> result = stack.m_41720_().m_7203_(level, user, hand);
        ItemStack after = result.m_19095_();
        if (after != stack || after.m_41613_() != count) {
            user.m_21008_(hand, after);
        }
        if (after.m_41619_()) {
            user.m_21008_(hand, ItemStack.f_41583_);
        }
        return result.m_19089_();
    }

    /**
     * useItemOn: a block item places its block against the clicked face (into the clicked block if
     * that one is replaceable); BlockEvent.EntityPlaceEvent follows and, if cancelled, the old block
     * is put back. One item is used up unless creative. Other items get their own useOn.
     */
    public InteractionResult m_7179_(ServerPlayer user, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        if (gameType == GameType.SPECTATOR) {
            return InteractionResult.PASS;
        }
        if (!(stack.m_41720_() instanceof BlockItem blockItem)) {
            return stack.m_41720_().m_6225_(new UseOnContext(level, user, hand, stack, hit));
        }
        BlockPos clicked = hit.m_82425_();
        BlockState against = level.m_8055_(clicked);
        BlockPos pos = against.m_60767_().m_76336_() ? clicked : clicked.m_121945_(hit.m_82434_());
        BlockState old = level.m_8055_(pos);
        if (!old.m_60767_().m_76336_()) {
            return InteractionResult.FAIL;
        }
        BlockState placed = blockItem.m_40614_().m_5573_(new BlockPlaceContext(level, pos));
        if (placed == null || !level.m_7731_(pos, placed, 11)) {
            return InteractionResult.FAIL;
        }
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, placed, against, user))) {
            level.m_7731_(pos, old, 3);
            return InteractionResult.FAIL;
        }
        if (!user.m_7500_()) {
            stack.m_41774_(1);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    /**
     * destroyBlock: BlockEvent.BreakEvent (cancelled: false); then the block's playerWillDestroy
     * hook and the block becomes air (drops are not modelled). False for air.
     */
    public boolean m_9280_(BlockPos pos) {
        ServerLevel level = player.m_9236_();
        BlockState state = level.m_8055_(pos);
        if (state.m_60795_() || gameType == GameType.SPECTATOR) {
            return false;
        }
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player))) {
            return false;
        }
        state.m_60734_().m_5707_(level, pos, state, player);
        return level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }
}
