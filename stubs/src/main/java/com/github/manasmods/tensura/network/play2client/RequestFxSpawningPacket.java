// Stand-in for Tensura's RequestFxSpawningPacket: asks clients to show an effect on an entity.
package com.github.manasmods.tensura.network.play2client;

import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;

public class RequestFxSpawningPacket {
    private final ResourceLocation fx;
    private final int entityId;
    private final double offsetX;
    private final double offsetY;
    private final double offsetZ;
    private final boolean follow;

    public RequestFxSpawningPacket(ResourceLocation fx, int entityId, double offsetX, double offsetY, double offsetZ, boolean follow) {
        this.fx = fx;
        this.entityId = entityId;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.offsetZ = offsetZ;
        this.follow = follow;
    }

    public RequestFxSpawningPacket(FriendlyByteBuf buf) {
        this(buf.m_130281_(), buf.readInt(), buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readBoolean());
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130085_(this.fx);
        buf.writeInt(this.entityId);
        buf.writeDouble(this.offsetX);
        buf.writeDouble(this.offsetY);
        buf.writeDouble(this.offsetZ);
        buf.writeBoolean(this.follow);
    }

    /** Effects are drawn, and nothing here draws; the packet is only taken in. */
    public static void handle(RequestFxSpawningPacket message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().setPacketHandled(true);
    }
}
