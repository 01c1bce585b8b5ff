/*
 * Sets a small clump of one randomly chosen state as three roundish blobs on the first valid base
 * found by walking origin through m_7495_. The walk stops where isValidPosition accepts the
 * neighbour and m_46859_ fails it. m_142674_ returns false if the walk reaches level.m_141937_() +
 * 3. Otherwise it stamps three blobs of the same state, moving origin slightly after each.
 */
package io.github.Talvovo.trmysticism.world.features;

import com.google.common.collect.ImmutableList;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

@SuppressWarnings("NullableProblems")
public class WaterBlockBlobFeature extends Feature<NoneFeatureConfiguration> {


    /**
     * Only one of these four states is used per call, chosen before the blobs are stamped.
     */
    private final List<BlockState> BLOCKS = ImmutableList.of(
            Blocks.f_50126_.m_49966_(),
            Blocks.f_50127_.m_49966_(),
            Blocks.f_50125_.m_49966_(),
            Blocks.f_50354_.m_49966_()
    );

    public WaterBlockBlobFeature() {
        super(NoneFeatureConfiguration.f_67815_);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        BlockPos origin = context.m_159777_();
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();
        // The walk stops at the first origin with an accepted, non-m_46859_ neighbour, staying
        // above the floor margin.
        while (origin.m_123342_() > level.m_141937_() + 3 &&
                (level.m_46859_(origin.m_7495_()) || !isValidPosition(level, origin.m_7495_()))) {
            origin = origin.m_7495_();
        }

        // No base was found, so false is returned and nothing is set.
        if (origin.m_123342_() <= level.m_141937_() + 3) return false;

        BlockState block = BLOCKS.get(random.m_188503_(BLOCKS.size()));

        for (int i = 0; i < 3; i++) {
            int x = random.m_188503_(2);
            int y = random.m_188503_(2);
            int z = random.m_188503_(2);
            // All three draws at 1 give 1.499, so positions in the 3x3x3 box with m_123331_ under
            // about 2.25 are set. All draws at 0 give 0.5, which sets only origin.
            float radius = (x + y + z) * 0.333F + 0.5F;
            for (BlockPos pos : BlockPos.m_121940_(origin.m_7918_(-x, -y, -z), origin.m_7918_(x, y, z))) {
                if (pos.m_123331_(origin) < radius * radius) {
                    level.m_7731_(pos, block, 4);
                }
            }
            // Draws of 1, 0 and 1 give an offset of (0, 0, 0), so a pass may reuse the same
            // centre.
            origin = origin.m_7918_(-1 + random.m_188503_(2), -random.m_188503_(2), -1 + random.m_188503_(2));
        }

        return true;
    }

    /**
     * Accepts three base states, none of which appear in BLOCKS.
     */
    private boolean isValidPosition(WorldGenLevel level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        return state.m_60713_(Blocks.f_50493_) || state.m_60713_(Blocks.f_49992_) || state.m_60713_(Blocks.f_50599_);
    }
}
