// Stand-in for Minecraft's FriendlyByteBuf: a growable byte buffer with the typed writes and reads trmysticism calls.
package net.minecraft.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;

public class FriendlyByteBuf {
    private byte[] data;
    private int readerIndex;
    private int writerIndex;

    /** An empty buffer: writes append, reads consume from the start. */
    public FriendlyByteBuf() {
        this.data = new byte[64];
    }

    /** A buffer to read the given bytes from. */
    public FriendlyByteBuf(byte[] bytes) {
        this.data = bytes.clone();
        this.writerIndex = bytes.length;
    }

    /** A copy of the bytes written so far. */
    public byte[] array() {
        // A trimmed copy, where Netty's array() returns the live backing array.
        return Arrays.copyOf(this.data, this.writerIndex);
    }

    private void ensure(int n) {
        if (this.writerIndex + n > this.data.length) {
            this.data = Arrays.copyOf(this.data, Math.max(this.data.length * 2, this.writerIndex + n));
        }
    }

    private void need(int n) {
        if (this.readerIndex + n > this.writerIndex) {
            throw new IndexOutOfBoundsException("readerIndex(" + this.readerIndex + ") + length(" + n
                    + ") exceeds writerIndex(" + this.writerIndex + ")");
        }
    }

    // ---- raw ----

    public FriendlyByteBuf writeByte(int value) {
        ensure(1);
        this.data[this.writerIndex++] = (byte) value;
        return this;
    }

    public byte readByte() {
        need(1);
        return this.data[this.readerIndex++];
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        return writeByte(value ? 1 : 0);
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }

    public FriendlyByteBuf writeInt(int value) {
        writeByte(value >>> 24);
        writeByte(value >>> 16);
        writeByte(value >>> 8);
        return writeByte(value);
    }

    public int readInt() {
        return (readByte() & 0xFF) << 24 | (readByte() & 0xFF) << 16 | (readByte() & 0xFF) << 8 | readByte() & 0xFF;
    }

    public FriendlyByteBuf writeLong(long value) {
        writeInt((int) (value >>> 32));
        return writeInt((int) value);
    }

    public long readLong() {
        return (long) readInt() << 32 | readInt() & 0xFFFFFFFFL;
    }

    public FriendlyByteBuf writeDouble(double value) {
        return writeLong(Double.doubleToLongBits(value));
    }

    public double readDouble() {
        return Double.longBitsToDouble(readLong());
    }

    public FriendlyByteBuf writeBytes(byte[] bytes) {
        ensure(bytes.length);
        System.arraycopy(bytes, 0, this.data, this.writerIndex, bytes.length);
        this.writerIndex += bytes.length;
        return this;
    }

    private byte[] readBytes(int n) {
        need(n);
        byte[] out = Arrays.copyOfRange(this.data, this.readerIndex, this.readerIndex + n);
        this.readerIndex += n;
        return out;
    }

    // ---- typed (Minecraft) ----

    /** writeVarInt: 7 bits per byte, high bit set while more follow. */
    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        return writeByte(value);
    }

    /** readVarInt */
    public int m_130242_() {
        int value = 0;
        int shift = 0;
        byte b;
        do {
            b = readByte();
            value |= (b & 0x7F) << shift;
            shift += 7;
            if (shift > 35) {
                throw new RuntimeException("VarInt too big");
            }
        } while ((b & 0x80) != 0);
        return value;
    }

    /** writeUtf */
    public FriendlyByteBuf m_130070_(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        m_130130_(bytes.length);
        return writeBytes(bytes);
    }

    /** readUtf(maxLength) */
    public String m_130136_(int maxLength) {
        int n = m_130242_();
        if (n > maxLength * 4 || n < 0) {
            throw new RuntimeException("The received encoded string buffer length is longer than maximum allowed (" + n + " > " + maxLength * 4 + ")");
        }
        String s = new String(readBytes(n), StandardCharsets.UTF_8);
        if (s.length() > maxLength) {
            throw new RuntimeException("The received string length is longer than maximum allowed (" + s.length() + " > " + maxLength + ")");
        }
        return s;
    }

    /** writeUUID */
    public FriendlyByteBuf m_130077_(UUID value) {
        writeLong(value.getMostSignificantBits());
        return writeLong(value.getLeastSignificantBits());
    }

    /** readUUID */
    public UUID m_130259_() {
        return new UUID(readLong(), readLong());
    }

    /** writeResourceLocation */
    public FriendlyByteBuf m_130085_(ResourceLocation value) {
        return m_130070_(value.toString());
    }

    /** readResourceLocation */
    public ResourceLocation m_130281_() {
        return new ResourceLocation(m_130136_(32767));
    }

    /** writeNbt: a null tag is written as the end tag. */
    public FriendlyByteBuf m_130079_(@Nullable CompoundTag tag) {
        if (tag == null) {
            return writeByte(Tag.TAG_END);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeByte(Tag.TAG_COMPOUND);
            out.writeUTF("");
            tag.write(out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return writeBytes(bytes.toByteArray());
    }

    /** readNbt: null when the end tag was written. */
    @Nullable
    public CompoundTag m_130260_() {
        // No size cap here; Minecraft's readNbt stops at 2097152 bytes of tag data.
        byte id = readByte();
        if (id == Tag.TAG_END) {
            return null;
        }
        if (id != Tag.TAG_COMPOUND) {
            throw new RuntimeException("Root tag must be a named compound tag");
        }
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(this.data, this.readerIndex, this.writerIndex - this.readerIndex));
        try {
            int before = in.available();
            in.readUTF();
            CompoundTag tag = (CompoundTag) Tag.read(Tag.TAG_COMPOUND, in);
            this.readerIndex += before - in.available();
            return tag;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** writeItem: a present flag, then the saved stack. */
    public FriendlyByteBuf m_130055_(ItemStack stack) {
        if (stack.m_41619_()) {
            return writeBoolean(false);
        }
        writeBoolean(true);
        // Writes the whole saved stack; Minecraft writes the item's registry id, a count byte,
        // then only the stack's extra tag, and its readItem expects that form.
        return m_130079_(stack.m_41739_(new CompoundTag()));
    }

    /** readItem */
    public ItemStack m_130267_() {
        if (!readBoolean()) {
            return ItemStack.f_41583_;
        }
        CompoundTag saved = m_130260_();
        return saved == null ? ItemStack.f_41583_ : ItemStack.m_41712_(saved);
    }

    /** writeCollection: the size, then each element by the writer. */
    public <T> void m_236828_(Collection<T> collection, BiConsumer<FriendlyByteBuf, T> writer) {
        m_130130_(collection.size());
        for (T t : collection) {
            writer.accept(this, t);
        }
    }

    /** readList: the size, then each element by the reader. */
    public <T> List<T> m_236845_(Function<FriendlyByteBuf, T> reader) {
        int n = m_130242_();
        List<T> list = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            list.add(reader.apply(this));
        }
        return list;
    }
}
