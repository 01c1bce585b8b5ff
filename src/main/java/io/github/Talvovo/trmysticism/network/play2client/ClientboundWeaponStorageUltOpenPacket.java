/*
 * Tells a client to open the Ult variant of the weapon-storage menu. It has the same fields and
 * the same wire layout as the plain open packet: user entity id, container id as one byte, slot
 * count as a variable-length int, per-stack limit, skill id and type byte. The write order in
 * toBytes must match the read order in the buffer constructor. handle queues the work on the main
 * thread and forwards it to the Ult handler in ClientAccess only when running on the client.
 */
package io.github.Talvovo.trmysticism.network.play2client;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class ClientboundWeaponStorageUltOpenPacket {
    protected final int userId;
    protected final int containerId;
    protected final int size;
    protected final int stackSize;
    protected final ResourceLocation skill;
    /**
     * Type byte read by handle. The constructor without a type argument stores 0.
     */
    protected final byte containerType;

    public ClientboundWeaponStorageUltOpenPacket(int userId, int containerId, int size, int stackSize, ResourceLocation skill) {
        this.userId = userId;
        this.containerId = containerId;
        this.size = size;
        this.stackSize = stackSize;
        this.skill = skill;
        this.containerType = 0;
    }

    public ClientboundWeaponStorageUltOpenPacket(int userId, int containerId, int size, int stackSize, ResourceLocation skill, byte type) {
        this.userId = userId;
        this.containerId = containerId;
        this.size = size;
        this.stackSize = stackSize;
        this.skill = skill;
        this.containerType = type;

    }

    public ClientboundWeaponStorageUltOpenPacket(FriendlyByteBuf buffer) {
        this.userId = buffer.readInt();
        // Only the low byte of the container id was sent, so values above 127 come back negative.
        // For example, 130 is read as -126.
        this.containerId = buffer.readByte();
        this.size = buffer.m_130242_();
        this.stackSize = buffer.readInt();
        // The skill id is read after the stack limit, which mirrors the write sequence in toBytes.
        this.skill = buffer.m_130281_();
        this.containerType = buffer.readByte();
    }

    public void toBytes(FriendlyByteBuf buffer) {
        buffer.writeInt(this.userId);
        buffer.writeByte((byte)this.containerId);
        buffer.m_130130_(this.size);
        buffer.writeInt(this.stackSize);
        buffer.m_130085_(this.skill);
        buffer.writeByte(this.containerType);
    }

    public static void handle(final ClientboundWeaponStorageUltOpenPacket message, final Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            // Every type value, 1 included, currently goes to the Ult handler.
            switch (message.containerType) {
                case 1 -> ClientAccess.handleClientboundWeaponStorageUltOpenPacket(message, context);
                default -> ClientAccess.handleClientboundWeaponStorageUltOpenPacket(message, context);
            }
        }));
        context.get().setPacketHandled(true);
    }
}
