// Stand-in for Tensura's evolution packets: the client picked a next race, to track it or to evolve into it (RaceHelper.evolveTo).
package com.github.manasmods.tensura.network.play2server;

import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.race.RaceHelper;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class RequestEvolutionPacket {
    private final ResourceLocation race;
    private final boolean evolve;

    /** evolve false only tracks the race; true evolves into it when the player's progress towards it is full. */
    public RequestEvolutionPacket(ResourceLocation race, boolean evolve) {
        this.race = race;
        this.evolve = evolve;
    }

    public RequestEvolutionPacket(FriendlyByteBuf buf) {
        this(buf.m_130281_(), buf.readBoolean());
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130085_(this.race);
        buf.writeBoolean(this.evolve);
    }

    public static void handle(RequestEvolutionPacket message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            Race current = player == null ? null : TensuraPlayerCapability.getRace(player);
            Race next = TensuraRaces.RACE_REGISTRY.get().getValue(message.race);
            if (current == null || next == null || !current.getNextEvolutions(player).contains(next)) {
                return;
            }
            if (!message.evolve) {
                TensuraPlayerCapability.setTrackedRace(player, next);
                TensuraPlayerCapability.sync(player);
            } else {
                RaceHelper.evolveTo(player, next);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
