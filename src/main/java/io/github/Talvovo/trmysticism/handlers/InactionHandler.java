/*
 * Temporarily removes a player's flight and later restores it. The two ability flags f_35936_ and
 * f_35935_ are kept per player UUID in static maps between the calls: storeAndTakeFlight saves and
 * then clears them, and giveFlight restores them and forgets the saved entry.
 */
package io.github.Talvovo.trmysticism.handlers;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;

public class InactionHandler {

    private static final Map<UUID, Boolean> playerFlightMap = new HashMap<>();
    private static final Map<UUID, Boolean> isFlying = new HashMap<>();

    public static void storeFlightStatus(Player player) {
        playerFlightMap.put(player.m_20148_(), player.m_150110_().f_35936_);
        isFlying.put(player.m_20148_(), player.m_150110_().f_35935_);
    }

    public static void giveFlight(Player player) {
        UUID playerUUID = player.m_20148_();
        if (playerFlightMap.containsKey(playerUUID)) {
            player.m_150110_().f_35936_ = playerFlightMap.get(playerUUID);
            // The second flag is only ever set back to true here, so a stored false leaves its
            // current value as it is.
            if (isFlying.containsKey(playerUUID) && isFlying.get(playerUUID)) {
                player.m_150110_().f_35935_ = true; // Restore flying state
            }
            player.m_6885_();

            // Remove player from the map after flight is restored
            playerFlightMap.remove(playerUUID);
            isFlying.remove(playerUUID);
        }
    }

    public static void takeFlight(Player player) {
        // Does nothing if f_35936_ is already false.
        if (player.m_150110_().f_35936_) {
            player.m_150110_().f_35936_ = false;
            player.m_150110_().f_35935_ = false;
            player.m_6885_();
        }
    }

    /**
     * Store must run before take, or the saved flags would already be false. Calling this twice
     * before giveFlight overwrites the saved values with the cleared ones.
     */
    public static void storeAndTakeFlight(Player player) {
        storeFlightStatus(player);
        takeFlight(player);
    }
}
