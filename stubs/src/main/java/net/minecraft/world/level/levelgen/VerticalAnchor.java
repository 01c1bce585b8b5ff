// Stand-in for Minecraft's VerticalAnchor: only what trmysticism calls.
package net.minecraft.world.level.levelgen;

/** A y level for placement ranges. */
public class VerticalAnchor {
    private final int y;

    private VerticalAnchor(int y) {
        this.y = y;
    }

    /** absolute */
    public static VerticalAnchor m_158922_(int y) {
        return new VerticalAnchor(y);
    }
}
