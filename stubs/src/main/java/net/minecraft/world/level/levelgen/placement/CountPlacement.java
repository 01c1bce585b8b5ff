// Stand-in for Minecraft's CountPlacement: only what trmysticism calls.
package net.minecraft.world.level.levelgen.placement;

public class CountPlacement extends PlacementModifier {
    private final int count;

    private CountPlacement(int count) {
        this.count = count;
    }

    /** of: count tries */
    public static CountPlacement m_191628_(int count) {
        return new CountPlacement(count);
    }
}
