// Stand-in for Minecraft's Fluids: only what trmysticism calls.
package net.minecraft.world.level.material;

public class Fluids {
    /** EMPTY: what non-fluid blocks report (not named by the mod). */
    public static final Fluid EMPTY = new Fluid(0, true);
    /** WATER */
    public static final Fluid f_76193_ = new Fluid(5, false);
    /** LAVA (not named by the mod; the lava block's fluid). */
    public static final Fluid LAVA = new Fluid(30, false);

    /** The state a block reports for a fluid. */
    public static FluidState stateOf(Fluid fluid) {
        return fluid.defaultState();
    }
}
