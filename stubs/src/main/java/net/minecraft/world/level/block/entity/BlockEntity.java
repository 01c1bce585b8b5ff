// Stand-in for Minecraft's BlockEntity: only what trmysticism calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Extra state kept for a block at a position (a chest's items, a sensor's listener ...). */
public abstract class BlockEntity {
    protected final BlockPos worldPosition;
    protected Level level;
    private BlockState blockState;

    protected BlockEntity(BlockPos pos, BlockState state) {
        this.worldPosition = pos.m_7949_();
        this.blockState = state;
    }

    public BlockPos getBlockPos() {
        return worldPosition;
    }

    /** Called by the level when the block entity is put into it. */
    public void setLevel(Level level) {
        this.level = level;
    }
}
