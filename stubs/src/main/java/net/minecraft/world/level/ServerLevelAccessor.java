// Stand-in for Minecraft's ServerLevelAccessor: only what trmysticism calls.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

/** A level accessor on the server side. */
public interface ServerLevelAccessor extends LevelAccessor {
    /** getLevel */
    ServerLevel m_6018_();
}
