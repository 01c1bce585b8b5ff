// Stand-in for Minecraft's BlockStateProvider: only what trmysticism calls.
package net.minecraft.world.level.levelgen.feature.stateproviders;

import net.minecraft.world.level.block.state.BlockState;

/** Gives the block state a feature places. */
public class BlockStateProvider {
    private final BlockState state;

    private BlockStateProvider(BlockState state) {
        this.state = state;
    }

    /** simple: always this state. */
    public static BlockStateProvider m_191384_(BlockState state) {
        return new BlockStateProvider(state);
    }
}
