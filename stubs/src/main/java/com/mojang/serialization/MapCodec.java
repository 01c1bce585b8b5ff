// Stand-in for DataFixerUpper's MapCodec: reads and writes a value as entries of a map (a named field).
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;

public abstract class MapCodec<A> {
    /** Reads the value from the map. */
    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, T map);

    /** Writes the value into the map, giving the new map. */
    public abstract <T> DataResult<T> encode(A value, DynamicOps<T> ops, T map);

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    /** A codec for the whole map. */
    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encode(A value, DynamicOps<T> ops, T prefix) {
                return self.encode(value, ops, prefix == null || prefix.equals(ops.empty()) ? ops.emptyMap() : prefix);
            }

            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, T input) {
                return self.decode(ops, input);
            }
        };
    }

    /** The field codec for a named entry. */
    static <A> MapCodec<A> field(String name, Codec<A> element) {
        return new MapCodec<>() {
            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, T map) {
                return ops.get(map, name).flatMap(v -> element.decode(ops, v));
            }

            @Override
            public <T> DataResult<T> encode(A value, DynamicOps<T> ops, T map) {
                return element.encodeStart(ops, value).flatMap(v -> ops.mergeToMap(map, name, v));
            }

            @Override
            public String toString() {
                return name + ": " + element;
            }
        };
    }
}
