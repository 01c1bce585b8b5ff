/*
 * The server turns a Contract into a CompoundTag with save(), and that tag is written to and read
 * back from the buffer. On the client, Contract.load rebuilds the contract from the tag and hands
 * it to a new ContractScreen. handle acts only on server-to-client delivery and defers opening the
 * screen to the main thread.
 */
package io.github.Talvovo.trmysticism.network.play2client;

import io.github.Talvovo.trmysticism.api.Contract;
import io.github.Talvovo.trmysticism.client.screen.ContractScreen;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

/**
 * Opens the contract screen for a pending contract on the client. The full contract tag is sent,
 * since the screen shows the contractor's details.
 */
public class OpenContractGUIPacket {
    /**
     * Held as a tag rather than a Contract, so encoding and decoding only handle NBT, and the
     * contract object is rebuilt inside ClientHandler.
     */
    private final CompoundTag contractTag;

    public OpenContractGUIPacket(Contract contract) {
        this.contractTag = contract.save();
    }

    public OpenContractGUIPacket(FriendlyByteBuf buf) {
        // Reads the single tag that toBytes writes; the read and the write must stay in the same
        // order.
        this.contractTag = buf.m_130260_();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130079_(this.contractTag);
    }

    public static void handle(OpenContractGUIPacket message, Supplier<NetworkEvent.Context> ctx) {
        if (ctx.get().getDirection() == NetworkDirection.PLAY_TO_CLIENT) {
            ctx.get().enqueueWork(() -> ClientHandler.handle(message));
        }
        ctx.get().setPacketHandled(true);
    }

    @OnlyIn(Dist.CLIENT)
    private static class ClientHandler {
        public static void handle(OpenContractGUIPacket message) {
            // The title is a translation key resolved on the client. A fresh Contract is built
            // from the tag each time a packet arrives.
            Minecraft.m_91087_().m_91152_(new ContractScreen(Component.m_237115_("trmysticism.contract_menu.title"), Contract.load(message.contractTag)));
        }
    }
}
