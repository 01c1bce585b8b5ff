// Stand-in for Minecraft's Stat: one statistic, a StatType applied to a value (e.g. "item used" of an Item).
package net.minecraft.stats;

import java.util.Objects;

public class Stat<T> {
    private final StatType<T> type;
    private final T value;

    Stat(StatType<T> type, T value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Stat<?> s && s.type == this.type && Objects.equals(s.value, this.value);
    }

    @Override
    public int hashCode() {
        return 31 * this.type.hashCode() + Objects.hashCode(this.value);
    }

    @Override
    public String toString() {
        return this.type + ":" + this.value;
    }
}
