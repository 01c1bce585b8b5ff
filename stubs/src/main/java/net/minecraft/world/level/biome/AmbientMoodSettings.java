// Stand-in for Minecraft's AmbientMoodSettings: only what trmysticism calls.
package net.minecraft.world.level.biome;

/** The cave-mood ambience of a biome; only identity matters here. */
public class AmbientMoodSettings {
    /** LEGACY_CAVE_SETTINGS */
    public static final AmbientMoodSettings f_47387_ = new AmbientMoodSettings(6000, 8, 2.0D);

    private final int tickDelay;
    private final int blockSearchExtent;
    private final double soundPositionOffset;

    public AmbientMoodSettings(int tickDelay, int blockSearchExtent, double soundPositionOffset) {
        this.tickDelay = tickDelay;
        this.blockSearchExtent = blockSearchExtent;
        this.soundPositionOffset = soundPositionOffset;
    }
}
