// Stand-in glue (not in Forge): the one in-process connection between the stand-in client and server.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

/**
 * The client stand-in (or a test) connects as a server player; server-bound packets then arrive
 * with that player as sender, and client-bound packets for that player reach the client handlers.
 */
public final class LocalConnection {
    private static ServerPlayer player;

    private LocalConnection() {
    }

    public static void connect(ServerPlayer serverPlayer) {
        player = serverPlayer;
    }

    public static void disconnect() {
        player = null;
    }

    /** The server player the local client plays as, or null when no client is connected. */
    public static ServerPlayer player() {
        return player;
    }
}
