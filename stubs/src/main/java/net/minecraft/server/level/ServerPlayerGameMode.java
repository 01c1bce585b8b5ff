// Stand-in for Minecraft's ServerPlayerGameMode: only what trmysticism calls.
package net.minecraft.server.level;

import net.minecraft.world.level.GameType;

/** The game mode of a server player. */
public class ServerPlayerGameMode {
    private final ServerPlayer player;
    private GameType gameType = GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    /** getGameModeForPlayer */
    public GameType m_9290_() {
        return gameType;
    }

    /** changeGameModeForPlayer: false when the player already has that mode. */
    public boolean m_143473_(GameType type) {
        if (type == gameType) {
            return false;
        }
        this.gameType = type;
        return true;
    }
}
