// Stand-in for Minecraft's OreConfiguration: only what trmysticism calls.
package net.minecraft.world.level.levelgen.feature.configurations;

import java.util.List;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.TagMatchTest;

/** Which blocks an ore vein replaces, with what, and how big. */
public class OreConfiguration implements FeatureConfiguration {
    private final List<TargetBlockState> targetStates;
    private final int size;

    public OreConfiguration(List<TargetBlockState> targetStates, int size) {
        this.targetStates = List.copyOf(targetStates);
        this.size = size;
    }

    /** The blocks the vein replaces and with what. */
    public List<TargetBlockState> targetStates() {
        return targetStates;
    }

    /** How many blocks the vein tries to place. */
    public int size() {
        return size;
    }

    /** target */
    public static TargetBlockState m_161021_(TagMatchTest target, BlockState state) {
        return new TargetBlockState(target, state);
    }

    public static class TargetBlockState {
        private final TagMatchTest target;
        private final BlockState state;

        TargetBlockState(TagMatchTest target, BlockState state) {
            this.target = target;
            this.state = state;
        }

        /** The state that replaces the block at a spot, or null when the target does not take that block. */
        public BlockState replacing(BlockState existing) {
            return target.test(existing) ? state : null;
        }
    }
}
