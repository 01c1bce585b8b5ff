/*
 * A network message with an empty body: both constructors and toBytes do nothing, so only the
 * packet's arrival carries meaning. When it is delivered server to client, handle queues
 * ClientHandler onto the main thread. ClientHandler looks up the local player's capability and
 * calls dissolveActiveContract on it if the capability is present.
 */
package io.github.Talvovo.trmysticism.network.play2client;

import io.github.Talvovo.trmysticism.capability.race.IMysticismPlayerCapability;
import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

/**
 * Tells the contractor's client that its active contract has been dissolved. It carries no data.
 */
public class DissolveActiveContractPacket {

    public DissolveActiveContractPacket() {
    }

    /**
     * The decoder reads nothing because toBytes writes nothing, and the two must stay matched.
     */
    public DissolveActiveContractPacket(FriendlyByteBuf buf) {
    }

    public void toBytes(FriendlyByteBuf buf) {
    }

    public static void handle(DissolveActiveContractPacket message, Supplier<NetworkEvent.Context> ctx) {
        if (ctx.get().getDirection() == NetworkDirection.PLAY_TO_CLIENT) {
            // Queued rather than run here, so the capability change happens on the main game
            // thread and not on the network thread.
            ctx.get().enqueueWork(ClientHandler::handle);
        }
        // The packet is marked handled in every direction, so one that arrives the wrong way is
        // dropped without any work being done.
        ctx.get().setPacketHandled(true);
    }

    /**
     * Kept in a separate client-only class so that handle never directly pulls in the Minecraft
     * client type.
     */
    @OnlyIn(Dist.CLIENT)
    private static class ClientHandler {
        public static void handle() {
            Minecraft mc = Minecraft.m_91087_();
            MysticismPlayerCapability.getFrom(mc.f_91074_).ifPresent(IMysticismPlayerCapability::dissolveActiveContract);
        }
    }
}
