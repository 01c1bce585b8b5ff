// Stand-in for Minecraft's BiomeFilter: only what trmysticism calls.
package net.minecraft.world.level.levelgen.placement;

public class BiomeFilter extends PlacementModifier {
    private static final BiomeFilter INSTANCE = new BiomeFilter();

    private BiomeFilter() {
    }

    /** biome: only where the biome has the feature */
    public static BiomeFilter m_191561_() {
        return INSTANCE;
    }
}
