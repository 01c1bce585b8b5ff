// Stand-in for Minecraft's NormalNoise: only what trmysticism calls.
package net.minecraft.world.level.levelgen.synth;

import it.unimi.dsi.fastutil.doubles.DoubleList;

public class NormalNoise {
    /** The settings of a noise: first octave and amplitudes. */
    public record NoiseParameters(int firstOctave, DoubleList amplitudes) {
    }
}
