// Stand-in for Minecraft's LongTag: one long NBT value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class LongTag extends NumericTag {
    private final long value;

    private LongTag(long value) {
        this.value = value;
    }

    public static LongTag valueOf(long value) {
        // New object per call; Minecraft shares cached tags for -128 to 1024.
        return new LongTag(value);
    }

    public long m_7046_() {
        return this.value;
    }
    @Override
    public Number number() {
        return this.value;
    }

    @Override
    public byte id() {
        return TAG_LONG;
    }

    @Override
    public Tag m_6426_() {
        return this;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeLong(this.value);
    }
}
