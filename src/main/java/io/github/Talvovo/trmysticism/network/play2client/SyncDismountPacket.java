/*
 * Tells the client that one player's riding link to another should end, naming both players by
 * UUID. Unlike the contract packets, handle is an instance method. It schedules the work on the
 * client main thread through Minecraft.execute, with no check of the network direction.
 */
package io.github.Talvovo.trmysticism.network.play2client;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;

public class SyncDismountPacket {
    private final UUID riderId;
    private final UUID targetId;

    public SyncDismountPacket(FriendlyByteBuf buf) {
        // Read in the order toBytes writes: rider first, then target.
        this.riderId = buf.m_130259_();
        this.targetId = buf.m_130259_();
    }

    public SyncDismountPacket(UUID riderId, UUID targetId) {
        this.riderId = riderId;
        this.targetId = targetId;
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130077_(riderId);
        buf.m_130077_(targetId);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        Minecraft.m_91087_().execute(() -> {
            assert Minecraft.m_91087_().f_91073_ != null;
            Player rider = Minecraft.m_91087_().f_91073_.m_46003_(riderId);
            Player target = Minecraft.m_91087_().f_91073_.m_46003_(targetId);

            // Both players must be present in the client level. If either UUID is not found,
            // nothing changes.
            if (rider != null && target != null) {
                // Only the target is changed. The rider is looked up solely for the presence
                // check.
                target.m_8127_();
                target.m_19877_();
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
