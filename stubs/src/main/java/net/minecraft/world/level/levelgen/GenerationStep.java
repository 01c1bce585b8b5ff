// Stand-in for Minecraft's GenerationStep: only what trmysticism calls.
package net.minecraft.world.level.levelgen;

public class GenerationStep {
    /** The feature steps of world generation, in order. */
    public enum Decoration {
        LAKES, LOCAL_MODIFICATIONS, UNDERGROUND_ORES, VEGETAL_DECORATION
    }
}
