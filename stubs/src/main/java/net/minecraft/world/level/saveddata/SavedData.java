// Stand-in for Minecraft's SavedData: only what trmysticism calls.
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

/** Data kept with a world (in the game, saved as a file when dirty). */
public abstract class SavedData {
    private boolean dirty;

    /** save: writes the data into the tag and returns it. */
    public abstract CompoundTag m_7176_(CompoundTag tag);

    /** setDirty */
    public void m_77762_() {
        this.dirty = true;
    }

    public boolean isDirty() {
        return dirty;
    }

    /** Marks the data saved (host side, after saving). */
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }
}
