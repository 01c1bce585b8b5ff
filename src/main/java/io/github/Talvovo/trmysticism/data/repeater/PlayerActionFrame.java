/*
 * Snapshot of one player's state at a moment, used to replay actions on another player. capture
 * reads position, rotation, the attack flag, the JumpTracker jump flag, sneaking, the held item
 * and, for bows, whether RepeaterHandler saw a shot. playback re-issues the swing, jump, sneak and
 * item use, and fires an arrow along the recorded direction.
 */
package io.github.Talvovo.trmysticism.data.repeater;

import io.github.Talvovo.trmysticism.handlers.RepeaterHandler;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class PlayerActionFrame {
    public Vec3 position;
    public float yaw, pitch;
    public boolean attacked;
    public boolean jumped;
    public boolean sneaked;
    public ItemStack usedItem;

    // Bow-specific data
    public boolean firedProjectile;
    public Vec3 projectileDirection;

    public static PlayerActionFrame
    capture(Player player)
    {
        PlayerActionFrame frame = new PlayerActionFrame();
        frame.position = player.m_20182_();
        frame.yaw = player.m_146908_();
        frame.pitch = player.m_146909_();
        frame.attacked = player.f_20911_;
        // The casts here and for bows require a ServerPlayer, so capture only works on the server
        // side; any other Player throws ClassCastException.
        frame.jumped = JumpTracker.didJump((ServerPlayer) player);
        frame.sneaked = player.m_6047_();
        // An empty stack is stored as the ItemStack empty constant, so usedItem is never null
        // after capture.
        if (player.m_21211_().m_41619_()) {
            frame.usedItem = ItemStack.f_41583_;
        } else {
            frame.usedItem = player.m_21211_().m_41777_();
        }

        // The fire check only runs while the main-hand item is a BowItem; otherwise
        // firedProjectile stays false and projectileDirection stays null.
        if (player.m_21205_().m_41720_() instanceof BowItem) {
            frame.firedProjectile = RepeaterHandler.didFire((ServerPlayer) player);
            if (frame.firedProjectile) {
                // The direction is only set when a shot was seen, which matches playback reading
                // it only under firedProjectile.
                frame.projectileDirection = player.m_20154_();
            }
        }

        return frame;
    }
    public void
    playback (Player player)
    {
        if (attacked) player.m_6674_(InteractionHand.MAIN_HAND);
        if (jumped) player.m_6135_();
        if (sneaked) player.m_20260_(true);
        // usedItem is dereferenced here, so a frame must come from capture; a frame made with new
        // and played back throws NullPointerException.
        if (!usedItem.m_41619_()) {
            player.m_6672_(InteractionHand.MAIN_HAND);
        }
        if (firedProjectile) {
            shootGhostProjectile(player, projectileDirection);
        }
    }
    private void shootGhostProjectile(Player player, Vec3 direction) {
        Arrow arrow = new Arrow(player.m_9236_(), player);
        // The arrow spawns 0.1 below the second coordinate read from the player. It is launched
        // along the stored direction components with 3.0 and 1.0 as the last two arguments.
        arrow.m_6034_(player.m_20185_(), player.m_20188_() - 0.1F, player.m_20189_());
        arrow.m_6686_(direction.f_82479_, direction.f_82480_, direction.f_82481_, 3.0F, 1.0F);
        player.m_9236_().m_7967_(arrow);
    }
}
