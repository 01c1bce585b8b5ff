// Stand-in for Minecraft's ClientboundSoundPacket: play a sound at a position.
package net.minecraft.network.protocol.game;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.network.protocol.Packet;

public class ClientboundSoundPacket implements Packet<Object> {
    private final SoundEvent sound;
    private final SoundSource source;
    /**
     * Kept exact here; Minecraft stores each coordinate as whole eighths of a block, so 1.3 reads
     * back as 1.25.
     */
    private final double x;
    private final double y;
    private final double z;
    private final float volume;
    private final float pitch;
    private final long seed;

    public ClientboundSoundPacket(SoundEvent sound, SoundSource source, double x, double y, double z, float volume, float pitch, long seed) {
        this.sound = sound;
        this.source = source;
        this.x = x;
        this.y = y;
        this.z = z;
        this.volume = volume;
        this.pitch = pitch;
        this.seed = seed;
    }

    @Override
    public String toString() {
        return "ClientboundSoundPacket{" + "sound=" + this.sound + ", " + "source=" + this.source + ", " + "x=" + this.x + ", " + "y=" + this.y + ", " + "z=" + this.z + ", " + "volume=" + this.volume + ", " + "pitch=" + this.pitch + ", " + "seed=" + this.seed + "}";
    }
}
