// Stand-in for Minecraft's StructureTemplate: only what trmysticism calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

/** A saved piece of a world: block states at offsets. */
public class StructureTemplate {
    private final List<Placed> blocks = new ArrayList<>();

    /** placeInWorld: sets every block at pos + offset; false when the template is empty. */
    public boolean m_230328_(ServerLevelAccessor level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings,
            RandomSource random, int flags) {
        if (blocks.isEmpty()) {
            return false;
        }
        for (Placed placed : blocks) {
            BlockPos at = pos.m_7918_(placed.offset().m_123341_(), placed.offset().m_123342_(), placed.offset().m_123343_());
            level.m_7731_(at, placed.state(), flags);
        }
        return true;
    }

    private record Placed(BlockPos offset, BlockState state) {
    }
}
