// Stand-in for Minecraft's HeightRangePlacement: only what trmysticism calls.
package net.minecraft.world.level.levelgen.placement;

import net.minecraft.world.level.levelgen.VerticalAnchor;

public class HeightRangePlacement extends PlacementModifier {
    private final VerticalAnchor min;
    private final VerticalAnchor max;

    private HeightRangePlacement(VerticalAnchor min, VerticalAnchor max) {
        this.min = min;
        this.max = max;
    }

    /** uniform: a y evenly between the anchors. */
    public static HeightRangePlacement m_191692_(VerticalAnchor min, VerticalAnchor max) {
        return new HeightRangePlacement(min, max);
    }
}
