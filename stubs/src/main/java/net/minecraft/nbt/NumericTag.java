// Stand-in for Minecraft's NumericTag: the common number view of the numeric NBT tags, used by CompoundTag getters.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    public abstract Number number();

    @Override
    public String toString() {
        return String.valueOf(number());
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((NumericTag) o).number().equals(number());
    }

    @Override
    public int hashCode() {
        return number().hashCode();
    }
}
