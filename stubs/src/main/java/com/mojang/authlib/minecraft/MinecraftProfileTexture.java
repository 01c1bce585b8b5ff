// Stand-in for authlib's MinecraftProfileTexture: only its texture Type.
package com.mojang.authlib.minecraft;

public class MinecraftProfileTexture {
    private MinecraftProfileTexture() {
    }

    public enum Type {
        SKIN,
        CAPE,
        ELYTRA
    }
}
