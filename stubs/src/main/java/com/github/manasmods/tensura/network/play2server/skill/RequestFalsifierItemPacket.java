// Stand-in for Tensura's RequestFalsifierItemPacket: a client asks to show another item in one equipment slot (kept in the player's persistent data).
package com.github.manasmods.tensura.network.play2server.skill;

import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public class RequestFalsifierItemPacket {
    public static final String DATA_KEY = "tensura.falsifier";

    private final ItemStack item;
    private final EquipmentSlot slot;

    public RequestFalsifierItemPacket(ItemStack item, EquipmentSlot slot) {
        this.item = item;
        this.slot = slot;
    }

    public RequestFalsifierItemPacket(FriendlyByteBuf buf) {
        this(buf.m_130267_(), EquipmentSlot.values()[buf.readInt()]);
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130055_(this.item);
        buf.writeInt(this.slot.ordinal());
    }

    private EquipmentSlot getEquipmentSlot() {
        return this.slot;
    }

    /** The item shown in the slot in place of the real one: the one the entity asked for, else the real one. */
    public static ItemStack getFalsifierItem(LivingEntity entity, ItemStack original, EquipmentSlot slot) {
        CompoundTag shown = entity.getPersistentData().m_128469_(DATA_KEY);
        if (!shown.m_128441_(slot.m_20751_())) {
            return original;
        }
        return ItemStack.m_41712_(shown.m_128469_(slot.m_20751_()));
    }

    /** Server: remembers the item to show in the slot; an empty item shows the real one again. */
    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) {
                return;
            }
            CompoundTag data = player.getPersistentData();
            CompoundTag shown = data.m_128469_(DATA_KEY);
            if (this.item.m_41619_()) {
                shown.m_128473_(getEquipmentSlot().m_20751_());
            } else {
                shown.m_128365_(getEquipmentSlot().m_20751_(), this.item.serializeNBT());
            }
            data.m_128365_(DATA_KEY, shown);
        });
        ctx.get().setPacketHandled(true);
    }
}
