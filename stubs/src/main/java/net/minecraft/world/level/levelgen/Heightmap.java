// Stand-in for Minecraft's Heightmap: only what trmysticism calls.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;

import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    /** Which blocks count as the top of a column. */
    public enum Types {
        WORLD_SURFACE(state -> !state.m_60795_()),
        MOTION_BLOCKING_NO_LEAVES(state -> state.m_60815_() || !state.m_60819_().m_76178_());

        private final Predicate<BlockState> isOpaque;

        Types(Predicate<BlockState> isOpaque) {
            this.isOpaque = isOpaque;
        }

        public Predicate<BlockState> isOpaque() {
            return isOpaque;
        }
    }
}
