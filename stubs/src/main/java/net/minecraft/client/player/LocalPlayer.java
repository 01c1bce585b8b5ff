// Stand-in for Minecraft's LocalPlayer: the player this client controls, with its statistics.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.stats.StatsCounter;

public class LocalPlayer extends AbstractClientPlayer {
    private final StatsCounter stats = new StatsCounter();
    private boolean excluded;

    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }

    /** getStats */
    public StatsCounter m_108630_() {
        return stats;
    }

    /** A client-side state flag of the local player (set by the client; false by default). */
    public boolean m_242612_() {
        return excluded;
    }
}
