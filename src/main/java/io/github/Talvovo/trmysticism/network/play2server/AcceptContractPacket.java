/*
 * Carries a contract id from client to server so the sending player can accept one of their
 * pending contracts. toBytes and the buffer constructor each handle a single int, so they must
 * stay in step. On the server, handle queues work that scans the sender's pending contracts for
 * the first matching id. It asks the capability to accept that contract, then tells both parties
 * on success or the sender on failure.
 */
package io.github.Talvovo.trmysticism.network.play2server;

import io.github.Talvovo.trmysticism.api.Contract;
import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

public class AcceptContractPacket {
    /**
     * Only the id crosses the network. The Contract itself is found again on the server in the
     * sender's pending list.
     */
    private final int contractId;

    public AcceptContractPacket(Contract contract) {

        this.contractId = contract.getId();
    }

    public AcceptContractPacket(FriendlyByteBuf buf) {

        this.contractId = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {

        buf.writeInt(this.contractId);
    }

    public static void handle(AcceptContractPacket message, Supplier<NetworkEvent.Context> ctx) {
        // A packet arriving in any other direction does no work but is still marked handled below.
        if (ctx.get().getDirection() == NetworkDirection.PLAY_TO_SERVER) {
            NetworkEvent.Context cxt = ctx.get();
            cxt.enqueueWork(() -> {
                Player player = ctx.get().getSender();
                MysticismPlayerCapability.getFrom(player).ifPresent((capability) -> {
                    // The loop walks a copy, so it still works if acceptContract changes the
                    // pending list.
                    List<Contract> contractRequests = new ArrayList<>(capability.getPendingContracts());
                    //向玩家发送提醒
                    for (Contract contract:contractRequests){
                        if(contract.getId()==message.contractId){
                            boolean accept = capability.acceptContract(contract);
                            if(accept){
                                Player contractor = player.m_20194_().m_6846_().m_11259_(contract.getContractorUUID());
                                // If the contractor UUID matches no player, the acceptance still
                                // stands but neither side gets the success message.
                                if (contractor != null) {
                                    contractor.m_5661_(Component.m_237110_("trmysticism.message.contract.request_accept_contractor",player.m_5446_()).m_130940_(ChatFormatting.GREEN),false);
                                    player.m_5661_(Component.m_237110_("trmysticism.message.contract.request_accept_contractee",contractor.m_5446_()).m_130940_(ChatFormatting.GREEN), false);
                                }
                            }else{
                                player.m_5661_(Component.m_237115_("trmysticism.message.contract.request_accept_fail").m_130940_(ChatFormatting.RED),false);
                            }
                            // Stops at the first matching id, so a duplicate id in the list is
                            // accepted at most once per packet.
                            break;
                        }
                    }
                });
            });
        }
        ctx.get().setPacketHandled(true);
    }
}
