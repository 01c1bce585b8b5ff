/*
 * Tells a client to open a weapon-storage menu for one of its skills. It carries the target
 * player's entity id, a container id, a slot count, a per-stack limit, the skill id and a
 * container type byte. The server fills the fields through one of the two value constructors.
 * toBytes writes them in a fixed order, and the buffer constructor reads them back in that same
 * order, so the two must change together. handle defers the work to the main thread and passes it
 * to ClientAccess only on the client dist.
 */
package io.github.Talvovo.trmysticism.network.play2client;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class ClientboundWeaponStorageOpenPacket {
    protected final int userId;
    protected final int containerId;
    protected final int size;
    protected final int stackSize;
    protected final ResourceLocation skill;
    /**
     * Selector read in handle. The five-argument constructor sets it to 0.
     */
    protected final byte containerType;

    public ClientboundWeaponStorageOpenPacket(int userId, int containerId, int size, int stackSize, ResourceLocation skill) {
        this.userId = userId;
        this.containerId = containerId;
        this.size = size;
        this.stackSize = stackSize;
        this.skill = skill;
        this.containerType = 0;
    }

    public ClientboundWeaponStorageOpenPacket(int userId, int containerId, int size, int stackSize, ResourceLocation skill, byte type) {
        this.userId = userId;
        this.containerId = containerId;
        this.size = size;
        this.stackSize = stackSize;
        this.skill = skill;
        this.containerType = type;
    }

    public ClientboundWeaponStorageOpenPacket(FriendlyByteBuf buffer) {
        this.userId = buffer.readInt();
        // Read as one signed byte because toBytes sends only the low byte. Ids 0 to 127 arrive
        // unchanged, while 200, for example, arrives as -56.
        this.containerId = buffer.readByte();
        // The slot count travels as a variable-length int, matching the write in toBytes.
        this.size = buffer.m_130242_();
        this.stackSize = buffer.readInt();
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

    public static void handle(final ClientboundWeaponStorageOpenPacket message, final Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            // Type 1 and every other value currently reach the same ClientAccess handler.
            switch (message.containerType) {
                case 1 -> ClientAccess.handleClientboundWeaponStorageOpenPacket(message, context);
                default -> ClientAccess.handleClientboundWeaponStorageOpenPacket(message, context);
            }
        }));
        context.get().setPacketHandled(true);
    }
}
