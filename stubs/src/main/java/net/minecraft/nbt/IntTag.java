// Stand-in for Minecraft's IntTag: one int NBT value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class IntTag extends NumericTag {
    private final int value;

    private IntTag(int value) {
        this.value = value;
    }

    public static IntTag valueOf(int value) {
        // New object per call; Minecraft shares cached tags for -128 to 1024.
        return new IntTag(value);
    }

    public int m_7047_() {
        return this.value;
    }
    @Override
    public Number number() {
        return this.value;
    }

    @Override
    public byte id() {
        return TAG_INT;
    }

    @Override
    public Tag m_6426_() {
        return this;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeInt(this.value);
    }
}
