/*
 * Carries a contract from the server to the client as an NBT tag, and on the client offers it to
 * the local player's mysticism capability. The sender builds the packet from a Contract, which is
 * saved to a tag at once. The network layer then calls toBytes. On arrival the buffer constructor
 * rebuilds the packet from the same tag, and handle queues ClientHandler onto the main thread,
 * where the contract is loaded back and offered.
 */
package io.github.Talvovo.trmysticism.network.play2client;

import io.github.Talvovo.trmysticism.api.Contract;
import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

public class AddContractRequestPacket {
    private final CompoundTag contractTag;

    public AddContractRequestPacket(Contract contract) {
        this.contractTag = contract.save();
    }

    public AddContractRequestPacket(FriendlyByteBuf buf) {
        this.contractTag = buf.m_130260_();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130079_(this.contractTag);
    }

    public static void handle(AddContractRequestPacket message, Supplier<NetworkEvent.Context> ctx) {
        // Work is queued only for packets arriving in the play-to-client direction. A packet seen
        // in any other direction is still marked handled but changes nothing.
        if (ctx.get().getDirection() == NetworkDirection.PLAY_TO_CLIENT) {
            ctx.get().enqueueWork(() -> ClientHandler.handle(message));
        }
        ctx.get().setPacketHandled(true);
    }

    /**
     * Client-only nested class, so the client game types it touches are referenced only on the
     * client dist.
     */
    @OnlyIn(Dist.CLIENT)
    private static class ClientHandler {
        public static void handle(AddContractRequestPacket message) {
            Minecraft mc = Minecraft.m_91087_();
            Contract contract = Contract.load(message.contractTag);
            MysticismPlayerCapability.getFrom(mc.f_91074_).ifPresent(capability -> capability.offerContract(contract));
        }
    }
}
