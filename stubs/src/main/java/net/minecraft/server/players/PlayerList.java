// Stand-in for Minecraft's PlayerList: only what trmysticism calls.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.network.LocalConnection;

/** The players on the server: login puts a player into its level, logout takes it out. */
public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final List<Packet<?>> broadcast = new ArrayList<>();
    /** The player data saved at logout, by UUID (the game's playerdata files). */
    private final Map<UUID, CompoundTag> savedData = new HashMap<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /** getPlayers */
    public List<ServerPlayer> m_11314_() {
        return Collections.unmodifiableList(players);
    }

    /** getPlayer(uuid): the online player, or null. */
    public ServerPlayer m_11259_(UUID uuid) {
        for (ServerPlayer player : players) {
            if (player.m_20148_().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    /** broadcastAll: the packet goes to every player (recorded). */
    public void m_11268_(Packet<?> packet) {
        broadcast.add(packet);
    }

    /**
     * placeNewPlayer: the player (made for its level; its capabilities were attached when it was
     * made) gets the data saved when its UUID last logged out (capabilities included), joins the
     * list and its level (EntityJoinLevelEvent), then PlayerLoggedInEvent is posted.
     */
    public void placeNewPlayer(ServerPlayer player) {
        if (players.contains(player)) {
            return;
        }
        CompoundTag saved = savedData.get(player.m_20148_());
        if (saved != null) {
            player.m_20258_(saved);
        }
        players.add(player);
        player.m_9236_().m_7967_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /**
     * remove: PlayerLoggedOutEvent is posted, the player's data is saved under its UUID, then the
     * player leaves its level and the list.
     */
    public void remove(ServerPlayer player) {
        if (!players.contains(player)) {
            return;
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        savedData.put(player.m_20148_(), player.m_20223_(new CompoundTag()));
        player.m_9236_().removeEntity(player);
        players.remove(player);
    }

    /**
     * respawn: a new player for the same profile appears in its respawn level (at its respawn
     * position, else the level's spawn) and takes the old one's place; PlayerEvent.Clone (wasDeath
     * unless everything is kept, as after the End) then PlayerRespawnEvent are posted.
     */
    public ServerPlayer respawn(ServerPlayer old, boolean keepEverything) {
        players.remove(old);
        old.m_9236_().removeEntity(old);
        ServerLevel level = server.m_129880_(old.m_8963_());
        if (level == null) {
            level = server.m_129783_();
        }
        ServerPlayer fresh = new ServerPlayer(server, level, old.m_36316_());
        fresh.m_9015_(old, keepEverything);
        LocalConnection.respawned(old, fresh);
        BlockPos spawn = old.m_8961_() != null ? old.m_8961_() : level.m_220360_();
        fresh.m_7678_(spawn.m_123341_() + 0.5D, spawn.m_123342_(), spawn.m_123343_() + 0.5D, old.m_8962_(), 0.0F);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, old, !keepEverything));
        players.add(fresh);
        level.m_7967_(fresh);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh, keepEverything));
        return fresh;
    }
}
