/*
 * Builds a low, rounded mound of mixed blocks on the first valid base found by walking the
 * placement origin through m_7495_. m_142674_ stops that walk at a spot whose m_7495_ neighbour
 * passes isValidBase and fails m_46859_, and gives up near level.m_141937_(). It then fills
 * columns over a disc, with column heights falling from the centre to the rim, and draws every
 * block separately from BLOCKS.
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
public class ErodedRockMoundFeature extends Feature<NoneFeatureConfiguration> {

    /**
     * Each placed block is picked independently from these four states, so the mound is an even
     * mix of them.
     */
    private final List<BlockState> BLOCKS = ImmutableList.of(
            Blocks.f_49993_.m_49966_(),
            Blocks.f_50352_.m_49966_(),
            Blocks.f_50288_.m_49966_(),
            Blocks.f_50069_.m_49966_()
    );

    public ErodedRockMoundFeature() {
        super(NoneFeatureConfiguration.f_67815_);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        BlockPos origin = context.m_159777_();
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();

        // The walk stops at the first origin whose m_7495_ neighbour is both a valid base and not
        // m_46859_. The +3 margin keeps the walk from running down to level.m_141937_().
        while (origin.m_123342_() > level.m_141937_() + 3 &&
                (level.m_46859_(origin.m_7495_()) || !isValidBase(level, origin.m_7495_()))) {
            origin = origin.m_7495_();
        }

        // Reaching the margin means no base was found, so nothing is placed and false tells the
        // caller.
        if (origin.m_123342_() <= level.m_141937_() + 3) return false;

        // If m_188503_(5) gives 2 and m_188503_(3) gives 1, radiusGen is 5 and heightGen is 3.
        int radiusGen = 3 + random.m_188503_(5);
        int heightGen = 2 + random.m_188503_(3);

        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();

        for (int x = -radiusGen; x <= radiusGen; x++) {
            for (int z = -radiusGen; z <= radiusGen; z++) {
                double distance = Math.sqrt(x * x + z * z);
                // The 0.5 slack rounds the disc's edge: with radiusGen 4, x=4 and z=2 give a
                // distance of about 4.47, so that column is kept.
                if (distance <= radiusGen + 0.5) {
                    // Height falls linearly with distance, plus a random fraction. With heightGen
                    // 3, radiusGen 4, distance 2 and a draw of 0.3, this is (int)1.8 = 1, so two
                    // blocks. Near the rim the linear term turns negative, and the cast truncates
                    // toward zero, so a small negative sum becomes 0.
                    int columnHeight = (int) (heightGen * (1.0 - distance / radiusGen) + random.m_188500_());
                    // y starts at 0 on origin's own level, so a column whose computed height is 0
                    // still gets one block.
                    for (int y = 0; y <= columnHeight; y++) {
                        mutable.m_122178_(origin.m_123341_() + x, origin.m_123342_() + y, origin.m_123343_() + z);
                        BlockState chosenBlock = BLOCKS.get(random.m_188503_(BLOCKS.size()));
                        level.m_7731_(mutable, chosenBlock, 2);
                    }
                }
            }
        }

        return true;
    }

    /**
     * A base counts when it is one of three states, two of which also appear in BLOCKS.
     */
    private boolean isValidBase(WorldGenLevel level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        return state.m_60713_(Blocks.f_49992_) || state.m_60713_(Blocks.f_49993_) || state.m_60713_(Blocks.f_50352_);
    }
}
