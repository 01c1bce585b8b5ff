// Stand-in for Minecraft's SavedData: only what trmysticism calls.
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

/** Data kept with a world (in the game, saved as a file when dirty; here kept in memory). */
public abstract class SavedData {
    /** save: writes the data into the tag and returns it. */
    public abstract CompoundTag m_7176_(CompoundTag tag);

    /** setDirty: nothing is written to disk here, so there is nothing to mark. */
    public void m_77762_() {
    }
}
