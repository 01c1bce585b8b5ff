// Stand-in glue (not in Forge): the one in-process connection between the stand-in client and server.
package net.minecraftforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;

/**
 * A client connects as a server player: server-bound packets then arrive with that player as
 * sender, and client-bound packets for that player reach the client handlers. On the CLIENT side
 * connecting also logs the stand-in client in (local player, client level, LoggingIn event).
 */
public final class LocalConnection {
    private static final StackWalker WALKER = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE);

    private static ServerPlayer player;

    private LocalConnection() {
    }

    /** True when the stand-in client itself is connecting/disconnecting (then it needs no call back). */
    private static boolean calledByClient() {
        return WALKER.walk(frames -> frames.skip(2).findFirst()
                .map(f -> f.getDeclaringClass() == Minecraft.class).orElse(false));
    }

    public static void connect(ServerPlayer serverPlayer) {
        if (player == serverPlayer) {
            return;
        }
        player = serverPlayer;
        if (FMLEnvironment.dist == Dist.CLIENT && !calledByClient()) {
            Minecraft.m_91087_().connect(serverPlayer);
        }
    }

    public static void disconnect() {
        if (player == null) {
            return;
        }
        player = null;
        if (FMLEnvironment.dist == Dist.CLIENT && !calledByClient()) {
            Minecraft.m_91087_().disconnect();
        }
    }

    /**
     * The server made a new player object for a respawn or return from the End: when the old one
     * was the connected player, the connection moves to the new one, and on the CLIENT side the
     * client makes its new local player (it stays logged in).
     */
    public static void respawned(ServerPlayer oldPlayer, ServerPlayer newPlayer) {
        if (player == oldPlayer && oldPlayer != null) {
            player = newPlayer;
            if (FMLEnvironment.dist == Dist.CLIENT) {
                Minecraft.m_91087_().respawn(newPlayer);
            }
        }
    }

    /** The connected player moved to another dimension: on the CLIENT side the client joins the new level. */
    public static void changedDimension(ServerPlayer serverPlayer) {
        if (serverPlayer == player && player != null && FMLEnvironment.dist == Dist.CLIENT) {
            Minecraft.m_91087_().respawn(serverPlayer);
        }
    }

    /**
     * The tracker started seeing the entity: the server sends it the entity's add packet (players
     * only here); when the tracker is the connected player, the CLIENT side adds the copy to its level.
     */
    public static void startedTracking(ServerPlayer tracker, Entity entity) {
        if (tracker == player && player != null && entity instanceof Player && FMLEnvironment.dist == Dist.CLIENT) {
            Minecraft.m_91087_().handleAddEntity(new ClientboundAddEntityPacket(entity, 0));
        }
    }

    /** The server player the local client plays as, or null when no client is connected. */
    public static ServerPlayer player() {
        return player;
    }
}
