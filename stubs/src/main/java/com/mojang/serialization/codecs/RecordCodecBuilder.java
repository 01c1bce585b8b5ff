// Stand-in for DataFixerUpper's RecordCodecBuilder: builds a map codec of a record from field codecs and getters.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.Products;
import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;
import com.mojang.datafixers.kinds.K1;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import java.util.List;
import java.util.function.Function;

/**
 * Each builder pairs a record getter with a field decoder and an encoder; Instance.combine merges
 * several into one whose decoder reads every field and applies the constructor, and whose encoder
 * writes each field in turn into the map.
 */
public final class RecordCodecBuilder<O, F> implements App<RecordCodecBuilder.Mu<O>, F> {
    private final Function<O, F> getter;
    private final FieldDecoder<F> decoder;
    private final FieldEncoder<O> encoder;

    private RecordCodecBuilder(Function<O, F> getter, FieldDecoder<F> decoder, FieldEncoder<O> encoder) {
        this.getter = getter;
        this.decoder = decoder;
        this.encoder = encoder;
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(getter, codec::decode, new FieldEncoder<O>() {
            @Override
            public <T> DataResult<T> encode(O object, DynamicOps<T> ops, T map) {
                return codec.encode(getter.apply(object), ops, map);
            }
        });
    }

    public static <O, F> RecordCodecBuilder<O, F> unbox(App<Mu<O>, F> box) {
        return (RecordCodecBuilder<O, F>) box;
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        return mapCodec(builder).codec();
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        RecordCodecBuilder<O, O> record = unbox(builder.apply(new Instance<>()));
        return new MapCodec<>() {
            @Override
            public <T> DataResult<O> decode(DynamicOps<T> ops, T map) {
                return record.decoder.decode(ops, map);
            }

            @Override
            public <T> DataResult<T> encode(O value, DynamicOps<T> ops, T map) {
                return record.encoder.encode(value, ops, map);
            }
        };
    }

    public static final class Mu<O> implements K1 {
    }

    interface FieldDecoder<F> {
        <T> DataResult<F> decode(DynamicOps<T> ops, T map);
    }

    interface FieldEncoder<O> {
        <T> DataResult<T> encode(O object, DynamicOps<T> ops, T map);
    }

    public static final class Instance<O> implements Applicative<Mu<O>, Instance.Mu<O>> {
        public static final class Mu<O> implements K1 {
        }

        public <T1> Products.P1<RecordCodecBuilder.Mu<O>, T1> group(App<RecordCodecBuilder.Mu<O>, T1> t1) {
            return new Products.P1<>(t1);
        }

        public <T1, T2> Products.P2<RecordCodecBuilder.Mu<O>, T1, T2> group(App<RecordCodecBuilder.Mu<O>, T1> t1,
                App<RecordCodecBuilder.Mu<O>, T2> t2) {
            return new Products.P2<>(t1, t2);
        }

        @Override
        public <R> App<RecordCodecBuilder.Mu<O>, R> combine(List<? extends App<RecordCodecBuilder.Mu<O>, ?>> parts,
                Function<Object[], R> function) {
            FieldDecoder<R> decoder = new FieldDecoder<R>() {
                @Override
                public <T> DataResult<R> decode(DynamicOps<T> ops, T map) {
                    Object[] values = new Object[parts.size()];
                    for (int i = 0; i < values.length; i++) {
                        DataResult<?> r = unbox(parts.get(i)).decoder.decode(ops, map);
                        // Decoding stops at the first failing field and reports only its message,
                        // unlike DataFixerUpper, which goes on and combines the messages of the
                        // failing fields.
                        if (r.result().isEmpty()) {
                            return DataResult.error(r.errorMessage().orElse("missing field"));
                        }
                        values[i] = r.result().get();
                    }
                    return DataResult.success(function.apply(values));
                }
            };
            FieldEncoder<O> encoder = new FieldEncoder<O>() {
                @Override
                public <T> DataResult<T> encode(O object, DynamicOps<T> ops, T map) {
                    DataResult<T> result = DataResult.success(map);
                    for (App<RecordCodecBuilder.Mu<O>, ?> part : parts) {
                        RecordCodecBuilder<O, ?> field = unbox(part);
                        result = result.flatMap(m -> field.encoder.encode(object, ops, m));
                    }
                    return result;
                }
            };
            return new RecordCodecBuilder<O, R>(o -> {
                throw new UnsupportedOperationException("a combined record builder has no getter");
            }, decoder, encoder);
        }

        @SuppressWarnings("unchecked")
        private static <O, F> RecordCodecBuilder<O, F> unbox(App<RecordCodecBuilder.Mu<O>, ?> box) {
            return (RecordCodecBuilder<O, F>) box;
        }
    }
}
