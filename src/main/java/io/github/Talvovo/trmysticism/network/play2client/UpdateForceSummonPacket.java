/*
 * Syncs the local player's forced-summon flag from the server as one boolean. toBytes writes the
 * flag and the buffer constructor reads it back. handle queues the client work only for
 * play-to-client packets, and that work sets the summon status on the local player's capability.
 */
package io.github.Talvovo.trmysticism.network.play2client;

import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

public class UpdateForceSummonPacket {
    /**
     * The single value carried by this packet, written and read as one boolean.
     */
    private final boolean isSummoned;

    public UpdateForceSummonPacket(boolean isSummoned) {
        this.isSummoned = isSummoned;
    }

    public UpdateForceSummonPacket(FriendlyByteBuf buf) {
        this.isSummoned = buf.readBoolean();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeBoolean(this.isSummoned);
    }

    public static void handle(UpdateForceSummonPacket message, Supplier<NetworkEvent.Context> ctx) {
        // Only play-to-client packets queue work. The packet is marked handled in every case.
        if (ctx.get().getDirection() == NetworkDirection.PLAY_TO_CLIENT) {
            ctx.get().enqueueWork(() -> ClientHandler.handle(message));
        }
        ctx.get().setPacketHandled(true);
    }

    /**
     * Unlike the nested handlers in the other packets, this one is public and not static. Its
     * static handle method is called without creating an instance.
     */
    @OnlyIn(Dist.CLIENT)
    public class ClientHandler {
        public static void handle(UpdateForceSummonPacket message) {
            Minecraft mc = Minecraft.m_91087_();
            MysticismPlayerCapability.getFrom(mc.f_91074_).ifPresent(capability -> capability.setSummonStatus(message.isSummoned));
        }
    }
}
