/*
 * Shared static flags, keyed by player UUID, that record which server players have jumped. A flag
 * set by markJumped stays true for didJump until clear removes it, and unknown players read as
 * false.
 */
package io.github.Talvovo.trmysticism.data.repeater;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public class JumpTracker {
    private static final Map<UUID, Boolean> jumpMap = new HashMap<>();
    public static void markJumped(ServerPlayer player) {
        jumpMap.put(player.m_20148_(), true);
    }
    public static boolean didJump(ServerPlayer player) {
        return jumpMap.getOrDefault(player.m_20148_(), false);
    }
    public static void clear(ServerPlayer player) {
        jumpMap.remove(player.m_20148_());
    }
}
