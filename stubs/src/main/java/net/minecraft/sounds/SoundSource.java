// Stand-in for Minecraft's SoundSource: the sound categories trmysticism names.
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS,
    HOSTILE,
    NEUTRAL,
    PLAYERS,
    AMBIENT
}
