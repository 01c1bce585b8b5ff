// Stand-in for Tensura's DataPackMagiculeModifier: one step (add or multiply) of a data-pack magicule modifier.
package com.github.manasmods.tensura.data.pack;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public class DataPackMagiculeModifier {
    public enum Mode {
        ADD,
        MULTIPLY
    }

    public static final Codec<Mode> MODE_CODEC = Codec.STRING.xmap(name -> Mode.valueOf(name.toUpperCase()), mode -> mode.name().toLowerCase());
    public static final Codec<DataPackMagiculeModifier> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            MODE_CODEC.fieldOf("mode").forGetter(DataPackMagiculeModifier::getMode),
            Codec.DOUBLE.fieldOf("value").forGetter(DataPackMagiculeModifier::getValue)
    ).apply(instance, DataPackMagiculeModifier::new));

    private final Mode mode;
    private final double value;

    public DataPackMagiculeModifier(Mode mode, double value) {
        this.mode = mode;
        this.value = value;
    }

    public Mode getMode() {
        return this.mode;
    }

    public double getValue() {
        return this.value;
    }
}
