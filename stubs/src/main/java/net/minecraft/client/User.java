// Stand-in for Minecraft's User: the profile the client plays as.
package net.minecraft.client;

import com.mojang.authlib.GameProfile;

public class User {
    private final GameProfile profile;

    public User(GameProfile profile) {
        this.profile = profile;
    }

    public GameProfile m_92548_() {
        return profile;
    }
}
