/*
 * Lays a short, winding chain of blocks through open space within a fixed height band. m_142674_
 * first moves origin into the band if needed. It then repeatedly asks getDirection for a neighbour
 * that passes m_46859_, steps there and sets it. The chain ends when the 24-step budget runs out,
 * a random early stop fires, or no direction is found. The result is true only if at least one
 * block was set.
 */
package io.github.Talvovo.trmysticism.world.features;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

@SuppressWarnings("NullableProblems")
public class FloatingDebrisSpatialFeature extends Feature<NoneFeatureConfiguration> {


    public FloatingDebrisSpatialFeature() {
        super(NoneFeatureConfiguration.f_67815_);
    }


    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        BlockPos origin = context.m_159777_();
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();

        // Origins whose m_123342_ lies outside 84..128 are moved into the band, keeping x and z.
        // If m_216332_(2, 26) yields 10, the new height is 94.
        if (origin.m_123342_() < 84 || origin.m_123342_() > 128) {
            int y = 84 + random.m_216332_(2, 26);
            origin = new BlockPos(origin.m_123341_(), y, origin.m_123343_());
        }

        BlockState END_STONE_BRICKS = Blocks.f_50443_.m_49966_();
        BlockState END_ROD = Blocks.f_50489_.m_49966_();

        BlockPos last = origin;
        boolean placed = false;

        for (int i = 0; i < 24; i++) {
            // The i > 10 guard means steps 0 to 10 always run unless getDirection fails. After
            // that, an m_188501_() draw below 0.2 ends the chain.
            if (random.m_188501_() < 0.2f && i > 10) {
                break;
            }
            Direction direction = getDirection(level, origin, last, random);
            // A null direction means no free neighbour was found, so the chain ends instead of
            // overwriting a block.
            if(direction == null) break;
            origin = origin.m_121945_(direction);
            last = origin;
            // END_STONE_BRICKS is used when m_188501_() exceeds 0.5, and END_ROD otherwise.
            level.m_7731_(origin, random.m_188501_() > 0.5f ? END_STONE_BRICKS : END_ROD, 4);
            placed = true;
        }


        // placed stays false only when the very first getDirection call returns null.
        return placed;
    }

    @Nullable
    private Direction getDirection(WorldGenLevel level, BlockPos origin, BlockPos last, RandomSource random) {
        Direction direction = null;
        for (int i = 0; i < 4; i++) {
            direction = Direction.m_235672_(random);
            boolean isPreviousPos = origin.m_121945_(direction) == last;
            boolean unavailable = !(level.m_46859_(origin.m_121945_(direction)));
            if (!isPreviousPos && !unavailable) break;
            // Reset so that running out of tries returns null rather than the last rejected
            // direction.
            direction = null;
        }
        return direction;
    }
}
