// Stand-in for Minecraft's BlockHitResult: only what trmysticism calls.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/** A ray that hit a block face, or missed (ending at a position). */
public class BlockHitResult extends HitResult {
    private final Direction direction;
    private final BlockPos blockPos;
    private final boolean miss;

    public BlockHitResult(Vec3 location, Direction direction, BlockPos blockPos, boolean miss) {
        super(location);
        this.direction = direction;
        this.blockPos = blockPos;
        this.miss = miss;
    }

    /** miss: a result that hit nothing. */
    public static BlockHitResult m_82426_(Vec3 location, Direction direction, BlockPos blockPos) {
        return new BlockHitResult(location, direction, blockPos, true);
    }

    /** getBlockPos */
    public BlockPos m_82425_() {
        return blockPos;
    }

    /** getDirection: the face that was hit. */
    public Direction m_82434_() {
        return direction;
    }

    @Override
    public HitResult.Type m_6662_() {
        return miss ? HitResult.Type.MISS : HitResult.Type.BLOCK;
    }
}
