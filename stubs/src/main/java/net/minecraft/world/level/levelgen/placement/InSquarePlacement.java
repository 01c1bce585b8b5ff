// Stand-in for Minecraft's InSquarePlacement: only what trmysticism calls.
package net.minecraft.world.level.levelgen.placement;

public class InSquarePlacement extends PlacementModifier {
    private static final InSquarePlacement INSTANCE = new InSquarePlacement();

    private InSquarePlacement() {
    }

    /** spread: a random x and z within the chunk */
    public static InSquarePlacement m_191715_() {
        return INSTANCE;
    }
}
