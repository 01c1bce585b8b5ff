// Stand-in for Minecraft's LevelChunk: only what trmysticism calls.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** A 16x16 column of a level; here a view of the level's blocks in that column. */
public class LevelChunk {
    private final Level level;
    private final int chunkX;
    private final int chunkZ;

    public LevelChunk(Level level, int chunkX, int chunkZ) {
        this.level = level;
        this.chunkX = chunkX;
        this.chunkZ = chunkZ;
    }

    /** getBlockState */
    public BlockState m_8055_(BlockPos pos) {
        return level.m_8055_(pos);
    }
}
