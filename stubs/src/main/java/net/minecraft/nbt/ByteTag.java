// Stand-in for Minecraft's ByteTag: one byte NBT value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ByteTag extends NumericTag {
    private final byte value;

    private ByteTag(byte value) {
        this.value = value;
    }

    public static ByteTag valueOf(byte value) {
        // New object per call; Minecraft returns one of 256 cached tags.
        return new ByteTag(value);
    }

    @Override
    public Number number() {
        return this.value;
    }

    @Override
    public byte id() {
        return TAG_BYTE;
    }

    @Override
    public Tag m_6426_() {
        return this;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeByte(this.value);
    }
}
