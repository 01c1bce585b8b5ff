// Stand-in for Tensura's TensuraNetwork: the host's channel and the packets trmysticism sends on it.
package com.github.manasmods.tensura.network;

import com.github.manasmods.tensura.network.play2client.ClientboundMainScreenOpenPacket;
import com.github.manasmods.tensura.network.play2client.RequestFxSpawningPacket;
import com.github.manasmods.tensura.network.play2client.SyncCapabilityPacket;
import com.github.manasmods.tensura.network.play2server.RequestEvolutionPacket;
import com.github.manasmods.tensura.network.play2server.RequestRaceAbilityPacket;
import com.github.manasmods.tensura.network.play2server.skill.RequestFalsifierItemPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class TensuraNetwork {
    private static final String PROTOCOL_VERSION = "1";
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(new ResourceLocation("tensura", "main"),
            () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);
    private static int packetId = 0;

    public static void register() {
        INSTANCE.registerMessage(packetId++, SyncCapabilityPacket.class, SyncCapabilityPacket::toBytes, SyncCapabilityPacket::new, SyncCapabilityPacket::handle);
        INSTANCE.registerMessage(packetId++, RequestFxSpawningPacket.class, RequestFxSpawningPacket::toBytes, RequestFxSpawningPacket::new, RequestFxSpawningPacket::handle);
        INSTANCE.registerMessage(packetId++, ClientboundMainScreenOpenPacket.class, ClientboundMainScreenOpenPacket::toBytes, ClientboundMainScreenOpenPacket::new, ClientboundMainScreenOpenPacket::handle);
        INSTANCE.registerMessage(packetId++, RequestRaceAbilityPacket.class, RequestRaceAbilityPacket::toBytes, RequestRaceAbilityPacket::new, RequestRaceAbilityPacket::handle);
        INSTANCE.registerMessage(packetId++, RequestEvolutionPacket.class, RequestEvolutionPacket::toBytes, RequestEvolutionPacket::new, RequestEvolutionPacket::handle);
        INSTANCE.registerMessage(packetId++, RequestFalsifierItemPacket.class, RequestFalsifierItemPacket::toBytes, RequestFalsifierItemPacket::new, RequestFalsifierItemPacket::handle);
    }

    /** Sends a message to every client that tracks the entity, and to the entity itself if it is a player. */
    public static <MSG> void toTrackingAndSelf(Entity entity, MSG message) {
        INSTANCE.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity), message);
    }
}
