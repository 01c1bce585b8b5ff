// Stand-in for Minecraft's CompoundTag: a named map of NBT tags, only what trmysticism calls.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    /**
     * Iterates in insertion order for keys, writing and toString; Minecraft keeps compounds in a
     * HashMap, whose order differs.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public CompoundTag() {
    }

    // ---- put ----

    /** put: stores the tag under the key and returns the tag it replaced. */
    public Tag m_128365_(String key, Tag value) {
        if (value == null) {
            throw new NullPointerException("Invalid null NBT value with key " + key);
        }
        return this.tags.put(key, value);
    }

    /** putInt */
    public void m_128405_(String key, int value) {
        this.tags.put(key, IntTag.valueOf(value));
    }

    /** putLong */
    public void m_128356_(String key, long value) {
        this.tags.put(key, LongTag.valueOf(value));
    }

    /** putFloat */
    public void m_128350_(String key, float value) {
        this.tags.put(key, FloatTag.valueOf(value));
    }

    /** putDouble */
    public void m_128347_(String key, double value) {
        this.tags.put(key, DoubleTag.valueOf(value));
    }

    /** putString */
    public void m_128359_(String key, String value) {
        this.tags.put(key, StringTag.m_129297_(value));
    }

    /** putBoolean: stored as a byte 1/0. */
    public void m_128379_(String key, boolean value) {
        this.tags.put(key, ByteTag.valueOf((byte) (value ? 1 : 0)));
    }

    /** putUUID: stored as four ints. */
    public void m_128362_(String key, UUID value) {
        long most = value.getMostSignificantBits();
        long least = value.getLeastSignificantBits();
        this.tags.put(key, new IntArrayTag(new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least}));
    }

    // ---- query ----

    /** get */
    public Tag m_128423_(String key) {
        return this.tags.get(key);
    }

    /** contains */
    public boolean m_128441_(String key) {
        return this.tags.containsKey(key);
    }

    /** contains(key, type): type 99 matches any number. */
    public boolean m_128425_(String key, int type) {
        Tag tag = this.tags.get(key);
        if (tag == null) {
            return false;
        }
        if (type == 99) {
            return tag instanceof NumericTag;
        }
        return tag.id() == type;
    }

    /** hasUUID */
    public boolean m_128403_(String key) {
        return this.tags.get(key) instanceof IntArrayTag a && a.values().length == 4;
    }

    /** getAllKeys */
    public Set<String> m_128431_() {
        return this.tags.keySet();
    }

    /** isEmpty */
    public boolean m_128456_() {
        return this.tags.isEmpty();
    }

    /** remove */
    public void m_128473_(String key) {
        this.tags.remove(key);
    }

    private Number number(String key) {
        return this.tags.get(key) instanceof NumericTag n ? n.number() : null;
    }

    /** getInt: 0 when absent or not a number. */
    public int m_128451_(String key) {
        Number n = number(key);
        return n == null ? 0 : n.intValue();
    }

    /** getLong */
    public long m_128454_(String key) {
        Number n = number(key);
        return n == null ? 0L : n.longValue();
    }

    /** getFloat */
    public float m_128457_(String key) {
        Number n = number(key);
        return n == null ? 0.0F : n.floatValue();
    }

    /** getDouble */
    public double m_128459_(String key) {
        Number n = number(key);
        return n == null ? 0.0 : n.doubleValue();
    }

    /** getBoolean: a non-zero byte. */
    public boolean m_128471_(String key) {
        Number n = number(key);
        return n != null && n.byteValue() != 0;
    }

    /** getString: "" when absent. */
    public String m_128461_(String key) {
        return this.tags.get(key) instanceof StringTag s ? s.m_7916_() : "";
    }

    /** getUUID */
    public UUID m_128342_(String key) {
        if (!(this.tags.get(key) instanceof IntArrayTag a) || a.values().length != 4) {
            throw new IllegalArgumentException("Expected UUID-Tag under " + key);
        }
        int[] v = a.values();
        return new UUID((long) v[0] << 32 | v[1] & 0xFFFFFFFFL, (long) v[2] << 32 | v[3] & 0xFFFFFFFFL);
    }

    /** getCompound: a new empty (detached) tag when absent. */
    public CompoundTag m_128469_(String key) {
        return this.tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** getList: a new empty list when absent or of another element type. */
    public ListTag m_128437_(String key, int elementType) {
        if (this.tags.get(key) instanceof ListTag l && (l.isEmpty() || l.elementType() == elementType)) {
            return l;
        }
        return new ListTag();
    }

    /** copy */
    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        this.tags.forEach((k, v) -> copy.tags.put(k, v.m_6426_()));
        return copy;
    }

    @Override
    public byte id() {
        return TAG_COMPOUND;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : this.tags.entrySet()) {
            out.writeByte(e.getValue().id());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(TAG_END);
    }

    /**
     * Reads with no nesting-depth or byte limit, unlike Minecraft, which rejects nesting deeper
     * than 512.
     */
    static CompoundTag readPayload(DataInput in) throws IOException {
        CompoundTag tag = new CompoundTag();
        byte id;
        while ((id = in.readByte()) != TAG_END) {
            String key = in.readUTF();
            tag.tags.put(key, Tag.read(id, in));
        }
        return tag;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, Tag> e : this.tags.entrySet()) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            // Keys come in insertion order and unquoted; Minecraft's text form sorts the keys and
            // quotes any with other than plain characters.
            sb.append(e.getKey()).append(':').append(e.getValue());
        }
        return sb.append('}').toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag c && c.tags.equals(this.tags);
    }

    @Override
    public int hashCode() {
        return this.tags.hashCode();
    }
}
