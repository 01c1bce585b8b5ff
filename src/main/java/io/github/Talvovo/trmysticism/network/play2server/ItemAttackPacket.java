/*
 * Lets the client tell the server that the player attacked with an ICanAttack item, so the attack
 * runs on the server. The stack is serialized, but handle does not use it. Instead it reads the
 * sender's own hands, preferring the main hand and falling back to the off hand.
 */
package io.github.Talvovo.trmysticism.network.play2server;

import io.github.Talvovo.trmysticism.api.ICanAttack;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

/**
 * Packet sent when the client attacks while holding an item that implements {@link ICanAttack}.
 */
public class ItemAttackPacket {
    private ItemStack stack;

    public ItemAttackPacket(ItemStack pStack) {
        this.stack = pStack;
    }

    public ItemAttackPacket(FriendlyByteBuf buf) {
        this.stack = buf.m_130267_();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130055_(this.stack);
    }

    public static void handle(ItemAttackPacket message, Supplier<NetworkEvent.Context> ctx) {
        if (ctx.get().getDirection() == NetworkDirection.PLAY_TO_SERVER) {
            NetworkEvent.Context cxt = ctx.get();
            cxt.enqueueWork(() -> {
                Player player = ctx.get().getSender();
                // If the main-hand item is not an ICanAttack, the off-hand stack is used. The
                // check below then skips it as well unless it is one.
                ItemStack heldStack = player.m_21205_().m_41720_() instanceof ICanAttack ? player.m_21205_() : player.m_21206_();
                Item heldItem = heldStack.m_41720_();
                if (heldItem instanceof ICanAttack attacker) {
                    attacker.attack(heldStack, player);
                }
            });
        }
        ctx.get().setPacketHandled(true);
    }
}
