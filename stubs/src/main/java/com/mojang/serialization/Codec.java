// Stand-in for DataFixerUpper's Codec: encodes a value to, and decodes it from, a DynamicOps format.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public interface Codec<A> {
    Codec<Integer> INT = numeric("INT", Number::intValue);
    Codec<Float> FLOAT = numeric("FLOAT", Number::floatValue);
    Codec<Double> DOUBLE = numeric("DOUBLE", Number::doubleValue);

    /** A number codec: written as a number, read back through the given conversion. */
    private static <N extends Number> Codec<N> numeric(String name, Function<Number, N> conversion) {
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encode(N value, DynamicOps<T> ops, T prefix) {
                // The prefix is ignored; the library's primitive codecs merge into it and fail
                // when it is not empty.
                return DataResult.success(ops.createNumeric(value));
            }

            @Override
            public <T> DataResult<N> decode(DynamicOps<T> ops, T input) {
                return ops.getNumberValue(input).map(conversion);
            }

            @Override
            public String toString() {
                return name;
            }
        };
    }

    Codec<String> STRING = new Codec<>() {
        @Override
        public <T> DataResult<T> encode(String value, DynamicOps<T> ops, T prefix) {
            return DataResult.success(ops.createString(value));
        }

        @Override
        public <T> DataResult<String> decode(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input);
        }

        @Override
        public String toString() {
            return "STRING";
        }
    };

    /** Writes value (into prefix, for map codecs). */
    <T> DataResult<T> encode(A value, DynamicOps<T> ops, T prefix);

    /** Reads a value. */
    <T> DataResult<A> decode(DynamicOps<T> ops, T input);

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
        return encode(value, ops, ops.empty());
    }

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.field(name, this);
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return comapFlatMap(a -> DataResult.success(to.apply(a)), from);
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encode(S value, DynamicOps<T> ops, T prefix) {
                return self.encode(from.apply(value), ops, prefix);
            }

            @Override
            @SuppressWarnings("unchecked")
            public <T> DataResult<S> decode(DynamicOps<T> ops, T input) {
                return self.decode(ops, input).flatMap(a -> (DataResult<S>) to.apply(a));
            }
        };
    }

    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encode(List<A> value, DynamicOps<T> ops, T prefix) {
                // The prefix is ignored and the first failing element returns only its error; the
                // library's list codec builds on the prefix and keeps a partial result.
                List<T> out = new ArrayList<>();
                for (A a : value) {
                    DataResult<T> r = self.encodeStart(ops, a);
                    if (r.result().isEmpty()) {
                        return DataResult.error(r.errorMessage().orElse("encode failed"));
                    }
                    out.add(r.result().get());
                }
                return DataResult.success(ops.createList(out));
            }

            @Override
            public <T> DataResult<List<A>> decode(DynamicOps<T> ops, T input) {
                return ops.getList(input).flatMap(list -> {
                    List<A> out = new ArrayList<>();
                    // Likewise the first failed element drops all decoded ones, where the library
                    // keeps them as a partial result.
                    for (T t : list) {
                        DataResult<A> r = self.decode(ops, t);
                        if (r.result().isEmpty()) {
                            return DataResult.error(r.errorMessage().orElse("decode failed"));
                        }
                        out.add(r.result().get());
                    }
                    return DataResult.success(out);
                });
            }
        };
    }
}
