// Stand-in for Minecraft's AbstractClientPlayer: a player as the client sees it, with its tab-list
// entry; spectator and creative come from that entry's game mode.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public abstract class AbstractClientPlayer extends Player {
    private final PlayerInfo playerInfo;

    protected AbstractClientPlayer(ClientLevel level, GameProfile profile) {
        super(level, BlockPos.f_121853_, 0.0F, profile);
        this.playerInfo = new PlayerInfo(profile, GameType.SURVIVAL);
    }

    /** getPlayerInfo */
    public PlayerInfo m_108558_() {
        return playerInfo;
    }

    /** isSpectator */
    @Override
    public boolean m_5833_() {
        PlayerInfo info = m_108558_();
        return info != null && info.getGameMode() == GameType.SPECTATOR;
    }

    /** isCreative */
    @Override
    public boolean m_7500_() {
        PlayerInfo info = m_108558_();
        return info != null && info.getGameMode() == GameType.CREATIVE;
    }
}
