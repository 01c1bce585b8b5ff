// Stand-in for Minecraft's Direction: only what trmysticism calls.
package net.minecraft.core;

import net.minecraft.util.RandomSource;

public enum Direction {
    DOWN(0, -1, 0),
    UP(0, 1, 0),
    NORTH(0, 0, -1),
    SOUTH(0, 0, 1),
    WEST(-1, 0, 0),
    EAST(1, 0, 0);

    private final int stepX;
    private final int stepY;
    private final int stepZ;

    Direction(int stepX, int stepY, int stepZ) {
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
    }

    /**
     * stepX and stepZ are package-private here, while Minecraft's getStepX and getStepZ are
     * public.
     */
    int stepX() {
        return stepX;
    }

    int stepZ() {
        return stepZ;
    }

    /** getRandom */
    public static Direction m_235672_(RandomSource random) {
        Direction[] all = values();
        return all[random.m_188503_(all.length)];
    }

    /** getStepY */
    public int m_122430_() {
        return stepY;
    }
}
