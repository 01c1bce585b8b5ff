// Stand-in for Minecraft's SectionPos: only what trmysticism calls.
package net.minecraft.core;

public class SectionPos {
    /** Block coordinate to section (chunk) coordinate. */
    public static int m_123171_(int blockCoord) {
        return blockCoord >> 4;
    }

    /** Section coordinate to its first block coordinate. */
    public static int m_123223_(int sectionCoord) {
        return sectionCoord << 4;
    }
}
