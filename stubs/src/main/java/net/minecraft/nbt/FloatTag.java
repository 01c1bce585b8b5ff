// Stand-in for Minecraft's FloatTag: one float NBT value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Prints with no f suffix, unlike Minecraft's text form.
 */
public class FloatTag extends NumericTag {
    private final float value;

    private FloatTag(float value) {
        this.value = value;
    }

    public static FloatTag valueOf(float value) {
        return new FloatTag(value);
    }

    @Override
    public Number number() {
        return this.value;
    }

    @Override
    public byte id() {
        return TAG_FLOAT;
    }

    @Override
    public Tag m_6426_() {
        return this;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeFloat(this.value);
    }
}
