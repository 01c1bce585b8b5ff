// Stand-in for Minecraft's LevelData: only what trmysticism calls.
package net.minecraft.world.level.storage;

/** World-wide settings of a level. */
public class LevelData {
    private boolean hardcore;

    /** isHardcore */
    public boolean m_5466_() {
        return hardcore;
    }
}
