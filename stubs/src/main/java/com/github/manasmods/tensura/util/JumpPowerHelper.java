// Stand-in for Tensura's JumpPowerHelper: the jump power a player needs to clear a given height.
package com.github.manasmods.tensura.util;

public class JumpPowerHelper {
    /** Upward speed lost each tick to gravity, and the share of speed kept each tick, as players move. */
    private static final double GRAVITY = 0.08;
    private static final double DRAG = 0.98;
    /** Speed of an ordinary player's jump. */
    private static final double PLAYER_JUMP = 0.42;

    /** The jump power of an ordinary player. */
    public static double defaultPlayer() {
        return PLAYER_JUMP;
    }

    /** The jump power that reaches extraBlocks higher than an ordinary player's jump. */
    public static double defaultPlayer(double extraBlocks) {
        double target = apex(PLAYER_JUMP) + extraBlocks;
        double low = 0.0;
        double high = 10.0;
        for (int i = 0; i < 60; i++) {
            double mid = (low + high) / 2.0;
            if (apex(mid) < target) {
                low = mid;
            } else {
                high = mid;
            }
        }
        return high;
    }

    /** How high a jump with this starting speed rises, moving tick by tick. */
    private static double apex(double speed) {
        double height = 0.0;
        while (speed > 0.0) {
            height += speed;
            speed = (speed - GRAVITY) * DRAG;
        }
        return height;
    }
}
