// Stand-in for Minecraft's LevelReader: only what trmysticism calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;

/** Reads a level: blocks, heights, light, biomes. */
public interface LevelReader extends BlockGetter {
    /** isClientSide */
    boolean m_5776_();

    /** getMinBuildHeight */
    int m_141937_();

    /** getMaxBuildHeight */
    int m_151558_();

    /** getHeight */
    int m_6924_(Heightmap.Types type, int x, int z);

    /** getMaxLocalRawBrightness */
    int m_46803_(BlockPos pos);

    /** getBiome */
    Holder<Biome> m_204166_(BlockPos pos);

    /** isEmptyBlock: air at the position. */
    default boolean m_46859_(BlockPos pos) {
        return m_8055_(pos).m_60795_();
    }
}
