/*
 * Tells the client that one player is now riding another, naming both by UUID. The buffer
 * constructor reads the two ids in the order toBytes writes them. handle runs on the client main
 * thread through Minecraft.execute and links the two players only when both are found in the
 * loaded client level.
 */
package io.github.Talvovo.trmysticism.network.play2client;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;

public class SyncRidingPacket {
    private final UUID riderId;
    private final UUID targetId;

    public SyncRidingPacket(FriendlyByteBuf buf) {
        this.riderId = buf.m_130259_();
        this.targetId = buf.m_130259_();
    }

    public SyncRidingPacket(UUID riderId, UUID targetId) {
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

            // If either player is not loaded on this client, the packet is dropped silently.
            if (rider != null && target != null) {
                // The target is the entity that calls the riding method, with the rider passed as
                // the argument, as the log line below reports.
                target.m_7998_(rider, true);
                System.out.println("Rider " + rider.m_7755_().getString() + " is now riding " + target.m_7755_().getString());
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
