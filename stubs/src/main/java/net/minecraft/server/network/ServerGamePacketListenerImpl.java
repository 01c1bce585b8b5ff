// Stand-in for Minecraft's ServerGamePacketListenerImpl: only what trmysticism calls.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundPlayerPositionPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** A player's connection on the server: packets sent to the player are recorded (no sockets). */
public class ServerGamePacketListenerImpl {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final List<Packet<?>> sent = new ArrayList<>();

    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    /** send */
    public void m_9829_(Packet<?> packet) {
        sent.add(packet);
    }

    /** teleport: moves the player; a coordinate or angle named in relative is added to the current one. */
    public void m_9780_(double x, double y, double z, float yRot, float xRot,
            Set<ClientboundPlayerPositionPacket.RelativeArgument> relative) {
        double newX = relative.contains(ClientboundPlayerPositionPacket.RelativeArgument.X) ? player.m_20185_() + x : x;
        double newY = relative.contains(ClientboundPlayerPositionPacket.RelativeArgument.Y) ? player.m_20186_() + y : y;
        double newZ = relative.contains(ClientboundPlayerPositionPacket.RelativeArgument.Z) ? player.m_20189_() + z : z;
        float newYRot = relative.contains(ClientboundPlayerPositionPacket.RelativeArgument.Y_ROT) ? player.m_146908_() + yRot : yRot;
        float newXRot = relative.contains(ClientboundPlayerPositionPacket.RelativeArgument.X_ROT) ? player.m_146909_() + xRot : xRot;
        player.m_7678_(newX, newY, newZ, newYRot, newXRot);
    }
}
