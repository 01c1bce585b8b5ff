package io.github.Talvovo.trmysticism.network.play2client;

import io.github.Talvovo.trmysticism.capability.race.IMysticismPlayerCapability;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sends a player's capability state to the clients that see that player. The entity id says whose
 * state it is, so trackers update the right player.
 */
public class SyncPlayerCapabilityPacket {
    private final CompoundTag tag;
    private final int entityId;

    public SyncPlayerCapabilityPacket(IMysticismPlayerCapability capability, int entityId) {
        this.tag = capability.serializeNBT();
        this.entityId = entityId;
    }

    public SyncPlayerCapabilityPacket(FriendlyByteBuf buf) {
        this.tag = buf.m_130260_();
        this.entityId = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130079_(this.tag);
        buf.writeInt(this.entityId);
    }

    public static void handle(SyncPlayerCapabilityPacket message, Supplier<NetworkEvent.Context> ctx) {
        if (ctx.get().getDirection() == NetworkDirection.PLAY_TO_CLIENT) {
            ctx.get().enqueueWork(() -> ClientAccess.updatePlayerCapability(message.entityId, message.tag));
        }
        ctx.get().setPacketHandled(true);
    }
}
