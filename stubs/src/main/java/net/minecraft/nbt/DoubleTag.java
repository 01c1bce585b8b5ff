// Stand-in for Minecraft's DoubleTag: one double NBT value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Prints with no d suffix, unlike Minecraft's text form.
 */
public class DoubleTag extends NumericTag {
    private final double value;

    private DoubleTag(double value) {
        this.value = value;
    }

    public static DoubleTag valueOf(double value) {
        return new DoubleTag(value);
    }

    public double m_7061_() {
        return this.value;
    }
    @Override
    public Number number() {
        return this.value;
    }

    @Override
    public byte id() {
        return TAG_DOUBLE;
    }

    @Override
    public Tag m_6426_() {
        return this;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeDouble(this.value);
    }
}
