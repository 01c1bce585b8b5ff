/*
 * Places one or two small blobs of ICE_ORE on the first valid base found by walking origin through
 * m_7495_. The walk stops where isValidPosition accepts the neighbour and m_46859_ fails it.
 * m_142674_ returns false when the walk reaches the floor margin, and otherwise stamps the blobs,
 * shifting origin between them.
 */
package io.github.Talvovo.trmysticism.world.features;

import io.github.Talvovo.trmysticism.registry.blocks.MysticismBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

@SuppressWarnings("NullableProblems")
public class IceOreBlobFeature extends Feature<NoneFeatureConfiguration> {

    /**
     * Fetched through get() once, when the feature is constructed, so MysticismBlocks.ICE_ORE must
     * be resolvable by then. Every placement reuses this state.
     */
    private final BlockState ICE_ORE = MysticismBlocks.ICE_ORE.get().m_49966_();

    public IceOreBlobFeature() {
        super(NoneFeatureConfiguration.f_67815_);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        BlockPos origin = context.m_159777_();
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();

        // The walk never goes within 3 of level.m_141937_().
        while (origin.m_123342_() > level.m_141937_() + 3 &&
                (level.m_46859_(origin.m_7495_()) || !isValidPosition(level, origin.m_7495_()))) {
            origin = origin.m_7495_();
        }

        // No base was found, so false is returned with nothing placed.
        if (origin.m_123342_() <= level.m_141937_() + 3) return false;

        // Generate the blob of IceOre blocks with randomness
        int genCount = 1 + random.m_188503_(2); // Randomize generation count
        for (int i = 0; i < genCount; i++) {
            int x = random.m_188503_(2);
            int y = random.m_188503_(2);
            int z = random.m_188503_(2);
            // All three draws at 1 give a radius of 1.499 over a 3x3x3 box. All draws at 0 give
            // 0.5, which sets only origin.
            float radius = (x + y + z) * 0.333F + 0.5F;
            for (BlockPos pos : BlockPos.m_121940_(origin.m_7918_(-x, -y, -z), origin.m_7918_(x, y, z))) {
                if (pos.m_123331_(origin) < radius * radius) {
                    level.m_7731_(pos, ICE_ORE, 4);
                }
            }
            // With draws 0, 1 and 1, origin moves by (-1, -1, 0) before a second pass.
            origin = origin.m_7918_(-1 + random.m_188503_(2), -random.m_188503_(2), -1 + random.m_188503_(2));
        }

        return true;
    }

    /**
     * Accepts exactly three base states.
     */
    private boolean isValidPosition(WorldGenLevel level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        return state.m_60713_(Blocks.f_50493_) || state.m_60713_(Blocks.f_50069_) || state.m_60713_(Blocks.f_50354_);
    }
}
