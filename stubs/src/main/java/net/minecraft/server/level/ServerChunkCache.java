// Stand-in for Minecraft's ServerChunkCache: only what trmysticism calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;

/** A level's chunk tickets and the packets it broadcasts about entities (recorded, no network). */
public class ServerChunkCache {
    private final ServerLevel level;
    private final Set<Ticket> tickets = new LinkedHashSet<>();
    private final List<EntityPacket> sentPackets = new ArrayList<>();

    ServerChunkCache(ServerLevel level) {
        this.level = level;
    }

    /** addRegionTicket */
    public <T> void m_8387_(TicketType<T> type, ChunkPos pos, int distance, T key) {
        tickets.add(new Ticket(type, pos, distance, key));
    }

    /** removeRegionTicket */
    public <T> void m_8438_(TicketType<T> type, ChunkPos pos, int distance, T key) {
        tickets.remove(new Ticket(type, pos, distance, key));
    }

    /** broadcastAndSend: the packet about the entity goes to its watchers and itself (recorded). */
    public void m_8394_(Entity entity, Packet<?> packet) {
        sentPackets.add(new EntityPacket(entity, packet));
    }

    /** A chunk ticket. */
    public record Ticket(TicketType<?> type, ChunkPos pos, int distance, Object key) {
    }

    /** A packet broadcast about an entity. */
    public record EntityPacket(Entity entity, Packet<?> packet) {
    }
}
