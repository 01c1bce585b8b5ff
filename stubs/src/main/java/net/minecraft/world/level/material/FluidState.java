// Stand-in for Minecraft's FluidState: only what trmysticism calls.
package net.minecraft.world.level.material;

/**
 * Unlike Minecraft's fluid states, these carry no level or falling property.
 */
public class FluidState {
    private final Fluid type;
    private final boolean source;
    private final boolean empty;

    FluidState(Fluid type, boolean source, boolean empty) {
        this.type = type;
        this.source = source;
        this.empty = empty;
    }

    /** getType */
    public Fluid m_76152_() {
        return type;
    }

    /** isEmpty */
    public boolean m_76178_() {
        return empty;
    }

    /** isSource */
    public boolean m_76170_() {
        return source && !empty;
    }
}
