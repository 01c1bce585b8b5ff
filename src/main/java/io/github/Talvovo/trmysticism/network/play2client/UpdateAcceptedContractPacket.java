/*
 * Pushes an accepted contract from the server to the client as an NBT tag. The Contract is saved
 * to a tag when the packet is built, and toBytes writes it. The buffer constructor reads it back
 * on arrival. handle queues ClientHandler on the main thread, which loads the contract and records
 * it as accepted in the local player's capability.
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

public class UpdateAcceptedContractPacket {
    private final CompoundTag contractTag;

    public UpdateAcceptedContractPacket(Contract contract) {
        this.contractTag = contract.save();
    }

    public UpdateAcceptedContractPacket(FriendlyByteBuf buf) {
        this.contractTag = buf.m_130260_();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130079_(this.contractTag);
    }

    public static void handle(UpdateAcceptedContractPacket message, Supplier<NetworkEvent.Context> ctx) {
        // The direction check keeps work to the play-to-client path. Packets seen in other
        // directions are marked handled with no effect.
        if (ctx.get().getDirection() == NetworkDirection.PLAY_TO_CLIENT) {
            ctx.get().enqueueWork(() -> ClientHandler.handle(message));
        }
        ctx.get().setPacketHandled(true);
    }

    /**
     * Client-only nested class, so client classes such as the game instance are reached only on
     * the client dist.
     */
    @OnlyIn(Dist.CLIENT)
    private static class ClientHandler {
        public static void handle(UpdateAcceptedContractPacket message) {
            Minecraft mc = Minecraft.m_91087_();
            Contract contract = Contract.load(message.contractTag);
            MysticismPlayerCapability.getFrom(mc.f_91074_).ifPresent(capability -> capability.acceptContract(contract));
        }
    }
}
