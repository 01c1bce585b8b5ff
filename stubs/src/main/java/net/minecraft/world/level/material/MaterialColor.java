// Stand-in for Minecraft's MaterialColor: only what trmysticism calls.
package net.minecraft.world.level.material;

/** A map colour; only identity matters here. */
public class MaterialColor {
    /** NONE */
    public static final MaterialColor f_76398_ = new MaterialColor(0);

    private final int col;

    private MaterialColor(int col) {
        this.col = col;
    }
}
