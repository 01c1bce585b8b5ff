// Stand-in for Tensura's race ability packet: the client pressed the race ability key; the server runs the race's ability.
package com.github.manasmods.tensura.network.play2server;

import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class RequestRaceAbilityPacket {
    public RequestRaceAbilityPacket() {
    }

    public RequestRaceAbilityPacket(FriendlyByteBuf buf) {
    }

    public void toBytes(FriendlyByteBuf buf) {
    }

    public static void handle(RequestRaceAbilityPacket message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) {
                return;
            }
            Race race = TensuraPlayerCapability.getRace(player);
            if (race != null) {
                race.raceAbility(player);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
