/*
 * Tells the client that a contract has been dissolved, sending the whole contract as an NBT tag.
 * The server builds the packet from a Contract, which is saved to a tag at construction, and
 * toBytes writes that tag. On the client, handle queues ClientHandler onto the main thread. There
 * the tag is loaded back into a Contract and passed to the local player's capability to dissolve.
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

public class DissolveContractPacket {
    private final CompoundTag contractTag;

    public DissolveContractPacket(Contract contract) {
        this.contractTag = contract.save();
    }

    public DissolveContractPacket(FriendlyByteBuf buf) {
        this.contractTag = buf.m_130260_();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130079_(this.contractTag);
    }

    public static void handle(DissolveContractPacket message, Supplier<NetworkEvent.Context> ctx) {
        // Work is queued only for play-to-client packets. In other directions the packet is just
        // marked handled.
        if (ctx.get().getDirection() == NetworkDirection.PLAY_TO_CLIENT) {
            ctx.get().enqueueWork(() -> ClientHandler.handle(message));
        }
        ctx.get().setPacketHandled(true);
    }

    @OnlyIn(Dist.CLIENT)
    private static class ClientHandler {
        public static void handle(DissolveContractPacket message) {
            Minecraft mc = Minecraft.m_91087_();
            Contract contract = Contract.load(message.contractTag);
            // The capability receives a freshly loaded Contract, so it must identify the contract
            // from the loaded data rather than by object identity.
            MysticismPlayerCapability.getFrom(mc.f_91074_).ifPresent(capability -> capability.dissolveContract(contract));
        }
    }
}
