// Stand-in for Minecraft's NBT Tag: only what trmysticism calls, plus the binary form used by FriendlyByteBuf.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte TAG_END = 0;
    byte TAG_BYTE = 1;
    byte TAG_INT = 3;
    byte TAG_LONG = 4;
    byte TAG_FLOAT = 5;
    byte TAG_DOUBLE = 6;
    byte TAG_STRING = 8;
    byte TAG_LIST = 9;
    byte TAG_COMPOUND = 10;
    byte TAG_INT_ARRAY = 11;

    /** The NBT type id of this tag. */
    byte id();

    /** copy: a deep copy of this tag. */
    Tag m_6426_();

    /** Writes the payload (without type id or name). */
    void write(DataOutput out) throws IOException;

    /** Reads a payload of the given type id. */
    static Tag read(byte id, DataInput in) throws IOException {
        switch (id) {
            case TAG_BYTE: return ByteTag.valueOf(in.readByte());
            case TAG_INT: return IntTag.valueOf(in.readInt());
            case TAG_LONG: return LongTag.valueOf(in.readLong());
            case TAG_FLOAT: return FloatTag.valueOf(in.readFloat());
            case TAG_DOUBLE: return DoubleTag.valueOf(in.readDouble());
            case TAG_STRING: return StringTag.m_129297_(in.readUTF());
            case TAG_LIST: return ListTag.readPayload(in);
            case TAG_COMPOUND: return CompoundTag.readPayload(in);
            case TAG_INT_ARRAY: return IntArrayTag.readPayload(in);
            default: throw new IOException("Unknown NBT tag id " + id);
        }
    }
}
