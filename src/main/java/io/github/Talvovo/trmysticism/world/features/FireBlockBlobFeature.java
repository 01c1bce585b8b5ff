/*
 * Places a small clump of a single block state on the first valid base found by walking origin
 * through m_7495_. The clump is built from three roughly round blobs, with origin moving slightly
 * between them. m_142674_ returns false if the walk reaches the floor margin. The state is chosen
 * once per call, so the whole clump is uniform.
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

@SuppressWarnings({"NullableProblems", "DuplicatedCode"})
public class FireBlockBlobFeature extends Feature<NoneFeatureConfiguration> {

    private final List<BlockState> BLOCKS = ImmutableList.of(
            Blocks.f_49991_.m_49966_(),
            Blocks.f_50137_.m_49966_(),
            Blocks.f_50730_.m_49966_(),
            Blocks.f_50450_.m_49966_()
    );

    public FireBlockBlobFeature() {
        super(NoneFeatureConfiguration.f_67815_);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        BlockPos origin = context.m_159777_();
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();

        // The walk stops at the first origin whose m_7495_ neighbour passes isValidPosition and
        // fails m_46859_. It never goes within 3 of level.m_141937_().
        while (origin.m_123342_() > level.m_141937_() + 3 &&
                (level.m_46859_(origin.m_7495_()) || !isValidPosition(level, origin.m_7495_()))) {
            origin = origin.m_7495_();
        }

        // No base was found, so nothing is set.
        if (origin.m_123342_() <= level.m_141937_() + 3) return false;

        // Drawn once, so all three passes use the same state.
        BlockState block = BLOCKS.get(random.m_188503_(BLOCKS.size()));

        for (int i = 0; i < 3; i++) {
            int x = random.m_188503_(2);
            int y = random.m_188503_(2);
            int z = random.m_188503_(2);
            // With draws x=y=z=1 the radius is 1.499, so positions in the 3x3x3 box with m_123331_
            // below about 2.25 are set. With all draws 0, the box is origin alone and the radius
            // is 0.5.
            float radius = (x + y + z) * 0.333F + 0.5F;

            for (BlockPos pos : BlockPos.m_121940_(origin.m_7918_(-x, -y, -z), origin.m_7918_(x, y, z))) {
                if (pos.m_123331_(origin) < radius * radius) {
                    level.m_7731_(pos, block, 4);
                }
            }

            // With draws of 1, 1 and 0, origin moves by (0, -1, -1) before the next pass, so each
            // pass's blob is centred somewhere new.
            origin = origin.m_7918_(-1 + random.m_188503_(2), -random.m_188503_(2), -1 + random.m_188503_(2));
        }

        return true;
    }

    // Three base states are accepted, two of which are also in BLOCKS.
    private boolean isValidPosition(WorldGenLevel level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        return state.m_60713_(Blocks.f_50137_) || state.m_60713_(Blocks.f_50730_) || state.m_60713_(Blocks.f_50134_);
    }
}
