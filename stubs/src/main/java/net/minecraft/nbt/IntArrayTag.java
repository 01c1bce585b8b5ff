// Stand-in for Minecraft's IntArrayTag: holds the four ints of a UUID stored by CompoundTag.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class IntArrayTag implements Tag {
    private final int[] values;

    public IntArrayTag(int[] values) {
        this.values = values;
    }

    public int[] values() {
        return this.values;
    }

    static IntArrayTag readPayload(DataInput in) throws IOException {
        int[] v = new int[in.readInt()];
        for (int i = 0; i < v.length; i++) {
            v[i] = in.readInt();
        }
        return new IntArrayTag(v);
    }

    @Override
    public byte id() {
        return TAG_INT_ARRAY;
    }

    @Override
    public Tag m_6426_() {
        return new IntArrayTag(this.values.clone());
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeInt(this.values.length);
        for (int v : this.values) {
            out.writeInt(v);
        }
    }

    @Override
    public String toString() {
        // Puts a space after each comma; Minecraft's text form joins the values with bare commas,
        // as in [I;1,2,3].
        return "[I;" + Arrays.toString(this.values).replace("[", "").replace("]", "") + "]";
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IntArrayTag t && Arrays.equals(t.values, this.values);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(this.values);
    }
}
