// Stand-in for Minecraft's PlayerInfo: the client's tab-list entry for a player (profile, game mode, skin textures).
package net.minecraft.client.multiplayer;

import java.util.EnumMap;
import java.util.Map;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.GameType;

public class PlayerInfo {
    private final GameProfile profile;
    /** The texture per kind (skin, cape, elytra). */
    public final Map<MinecraftProfileTexture.Type, ResourceLocation> f_105299_ = new EnumMap<>(MinecraftProfileTexture.Type.class);
    private GameType gameMode;

    public PlayerInfo(GameProfile profile, GameType gameMode) {
        this.profile = profile;
        this.gameMode = gameMode;
        // the skin texture registered for the profile (skins are not downloaded here)
        this.f_105299_.put(MinecraftProfileTexture.Type.SKIN, new ResourceLocation("minecraft", "skins/" + profile.getId()));
    }

    public GameType getGameMode() {
        return gameMode;
    }
}
