// Stand-in for Tensura's capability sync packets: carries one host capability of one entity to the clients.
package com.github.manasmods.tensura.network.play2client;

import com.github.manasmods.tensura.capability.effects.TensuraEffectsCapability;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;

public class SyncCapabilityPacket {
    public static final int PLAYER = 0;
    public static final int EP = 1;
    public static final int EFFECTS = 2;

    private final int entityId;
    private final int kind;
    private final CompoundTag tag;

    public SyncCapabilityPacket(int entityId, int kind, CompoundTag tag) {
        this.entityId = entityId;
        this.kind = kind;
        this.tag = tag;
    }

    public SyncCapabilityPacket(FriendlyByteBuf buf) {
        this.entityId = buf.readInt();
        this.kind = buf.readInt();
        this.tag = buf.m_130260_();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(this.entityId);
        buf.writeInt(this.kind);
        buf.m_130079_(this.tag);
    }

    public static void handle(SyncCapabilityPacket message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            Level level = ClientLevelAccess.level();
            if (level != null) {
                message.apply(level.m_6815_(message.entityId));
            }
        });
        ctx.get().setPacketHandled(true);
    }

    /** Writes the carried state into the entity's capability. */
    public void apply(Entity entity) {
        if (!(entity instanceof LivingEntity living)) {
            return;
        }
        switch (this.kind) {
            case PLAYER -> {
                if (living instanceof Player player) {
                    TensuraPlayerCapability.getFrom(player).ifPresent(cap -> cap.deserializeNBT(this.tag));
                }
            }
            case EP -> TensuraEPCapability.getFrom(living).ifPresent(cap -> cap.deserializeNBT(this.tag));
            case EFFECTS -> TensuraEffectsCapability.getFrom(living).ifPresent(cap -> cap.deserializeNBT(this.tag));
            default -> {
            }
        }
    }
}
