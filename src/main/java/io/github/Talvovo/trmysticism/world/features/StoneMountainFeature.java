/*
 * Raises a tapering stack of layers on the first base found by walking origin through m_7495_
 * until isValidBase accepts the neighbour and m_46859_ fails it. m_142674_ returns false when the
 * walk reaches level.m_141937_() + 3. Otherwise it builds one layer per step, starting at
 * origin.m_7494_(). Each layer is a rough disc of a single state drawn from BLOCKS.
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

@SuppressWarnings({"DuplicatedCode", "NullableProblems"})
public class StoneMountainFeature extends Feature<NoneFeatureConfiguration> {

    // Each layer picks one of these four states, so layers vary while each layer is uniform.
    private final List<BlockState> BLOCKS = ImmutableList.of(
            Blocks.f_50069_.m_49966_(),
            Blocks.f_50652_.m_49966_(),
            Blocks.f_50334_.m_49966_(),
            Blocks.f_50079_.m_49966_()
    );

    public StoneMountainFeature() {
        super(NoneFeatureConfiguration.f_67815_);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        BlockPos origin = context.m_159777_();
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();

        // Find suitable base position
        while (origin.m_123342_() > level.m_141937_() + 3 &&
                (level.m_46859_(origin.m_7495_()) || !isValidBase(level, origin.m_7495_()))) {
            origin = origin.m_7495_();
        }

        // No base was found, so nothing is placed.
        if (origin.m_123342_() <= level.m_141937_() + 3) return false;

        // Heightened height variation for mountain shape
        int height = 12 + random.m_188503_(34); // Forces at least 12 blocks height
        // Layers start one m_7494_ step from origin, and each finished layer advances current the
        // same way.
        BlockPos current = origin.m_7494_();

        // If m_188503_(34) yields 20, height is 32, so layers y 0..31 are built and the radius
        // bottoms out at 1.
        for (int y = 0; y < height; y++) {
            // Integer division lowers the radius by one every 8 layers. It is 4 for y 0 to 7, 3
            // for 8 to 15, and 0 from y 32 on.
            int radius = Math.max(0, 4 - (y / 8)); // Tapers the mountain as it goes up
            // Chosen per layer, not per block.
            BlockState block = BLOCKS.get(random.m_188503_(BLOCKS.size()));

            for (BlockPos pos : BlockPos.m_121940_(
                    current.m_7918_(-radius, 0, -radius),
                    current.m_7918_(radius, 0, radius))) {

                // Ensures a more natural rocky shape
                if (pos.m_123331_(current) <= radius * radius + random.m_188500_()) {
                    level.m_7731_(pos, block, 4);
                }
            }

            current = current.m_7494_();
        }

        return true;
    }

    // Only a single block type counts as a base here.
    private boolean isValidBase(WorldGenLevel level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        return state.m_60713_(Blocks.f_50069_);
    }
}
