// Stand-in for Minecraft's SoundType: only what trmysticism calls.
package net.minecraft.world.level.block;

/** A block's set of sounds; only identity matters here. */
public class SoundType {
    /** The sound set the mod gives its portal block. */
    public static final SoundType f_154654_ = new SoundType(1.0F, 1.0F);
    /** The default set of the stand-in's blocks (not named by the mod). */
    public static final SoundType STONE = new SoundType(1.0F, 1.0F);

    private final float volume;
    private final float pitch;

    public SoundType(float volume, float pitch) {
        this.volume = volume;
        this.pitch = pitch;
    }
}
