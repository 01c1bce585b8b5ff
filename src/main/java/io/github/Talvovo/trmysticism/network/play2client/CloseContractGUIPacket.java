/*
 * Asks the client to close the contract screen for one contract, which it identifies only by its
 * integer id. On arrival, the handler acts only when the open screen is a ContractScreen showing
 * that same id. So a packet for a contract the player has already left does not close whatever
 * other screen is now open.
 */
package io.github.Talvovo.trmysticism.network.play2client;

import io.github.Talvovo.trmysticism.api.Contract;
import io.github.Talvovo.trmysticism.client.screen.ContractScreen;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

public class CloseContractGUIPacket {
    private final int contractId;

    public CloseContractGUIPacket(Contract contract) {
        this.contractId = contract.getId();
    }

    public CloseContractGUIPacket(FriendlyByteBuf buf) {
        this.contractId = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(this.contractId);
    }

    public static void handle(CloseContractGUIPacket message, Supplier<NetworkEvent.Context> ctx) {
        // Only play-to-client packets queue work. Every packet is still marked handled.
        if (ctx.get().getDirection() == NetworkDirection.PLAY_TO_CLIENT) {
            ctx.get().enqueueWork(() -> ClientHandler.handle(message));
        }
        ctx.get().setPacketHandled(true);
    }

    @OnlyIn(Dist.CLIENT)
    private static class ClientHandler {
        public static void handle(CloseContractGUIPacket message) {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91080_ instanceof ContractScreen) {
                ContractScreen contractScreen = (ContractScreen) mc.f_91080_;
                // Compares ids rather than contract objects, because the client screen holds its
                // own Contract instance.
                if (contractScreen.getContract().getId() == message.contractId) {
                    // The screen is cleared first, and the mouse handler is updated afterwards.
                    mc.m_91152_(null);
                    mc.f_91067_.m_91601_();
                }
            }
        }
    }
}
