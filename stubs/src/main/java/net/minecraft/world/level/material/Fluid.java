// Stand-in for Minecraft's Fluid: only what trmysticism calls.
package net.minecraft.world.level.material;

import net.minecraft.world.level.LevelReader;

public class Fluid {
    private final int tickDelay;
    private final FluidState source;

    Fluid(int tickDelay, boolean empty) {
        this.tickDelay = tickDelay;
        this.source = new FluidState(this, true, empty);
    }

    /** getSource(falling): the source state of this fluid. */
    public FluidState m_76068_(boolean falling) {
        return source;
    }

    /** getTickDelay */
    public int m_6718_(LevelReader level) {
        return tickDelay;
    }

    FluidState defaultState() {
        return source;
    }
}
