// Stand-in for Minecraft's ListTag: a list of NBT tags of one type, only what trmysticism calls.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type = TAG_END;

    public ListTag() {
    }

    byte elementType() {
        return this.type;
    }

    private void check(Tag tag) {
        if (tag == null) {
            throw new NullPointerException("null NBT list element");
        }
        if (this.type == TAG_END || this.list.isEmpty()) {
            this.type = tag.id();
        } else if (tag.id() != this.type) {
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.id() + " to list of " + this.type);
        }
    }

    @Override
    public Tag get(int index) {
        return this.list.get(index);
    }

    @Override
    public int size() {
        return this.list.size();
    }

    @Override
    public Tag set(int index, Tag tag) {
        check(tag);
        return this.list.set(index, tag);
    }

    @Override
    public void add(int index, Tag tag) {
        check(tag);
        this.list.add(index, tag);
    }

    @Override
    public Tag remove(int index) {
        return this.list.remove(index);
    }

    /** getCompound: the element if it is a compound, else a new empty one. */
    public CompoundTag m_128728_(int index) {
        if (index >= 0 && index < this.list.size() && this.list.get(index) instanceof CompoundTag c) {
            return c;
        }
        return new CompoundTag();
    }

    @Override
    public byte id() {
        return TAG_LIST;
    }

    @Override
    public Tag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag t : this.list) {
            copy.add(t.m_6426_());
        }
        return copy;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeByte(this.list.isEmpty() ? TAG_END : this.type);
        out.writeInt(this.list.size());
        for (Tag t : this.list) {
            t.write(out);
        }
    }

    /**
     * No nesting-depth or byte limit here, unlike Minecraft's reader.
     */
    static ListTag readPayload(DataInput in) throws IOException {
        byte type = in.readByte();
        int n = in.readInt();
        ListTag tag = new ListTag();
        for (int i = 0; i < n; i++) {
            tag.add(Tag.read(type, in));
        }
        return tag;
    }

    @Override
    public String toString() {
        // Puts a space after each comma; Minecraft's text form uses bare commas.
        return this.list.toString();
    }
}
