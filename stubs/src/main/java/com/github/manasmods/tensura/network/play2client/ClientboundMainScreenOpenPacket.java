// Stand-in for Tensura's ClientboundMainScreenOpenPacket: tells a client to open one of the host's main screens.
package com.github.manasmods.tensura.network.play2client;

import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class ClientboundMainScreenOpenPacket {
    private final int screen;
    private final int entityId;

    public ClientboundMainScreenOpenPacket(int screen, int entityId) {
        this.screen = screen;
        this.entityId = entityId;
    }

    public ClientboundMainScreenOpenPacket(FriendlyByteBuf buf) {
        this(buf.readInt(), buf.readInt());
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(this.screen);
        buf.writeInt(this.entityId);
    }

    /** The host's own screens are not stood in; the packet is only taken in. */
    public static void handle(ClientboundMainScreenOpenPacket message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().setPacketHandled(true);
    }
}
