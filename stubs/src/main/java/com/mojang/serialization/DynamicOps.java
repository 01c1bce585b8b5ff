// Stand-in for DataFixerUpper's DynamicOps: how codecs read and write one data format (reduced to maps, lists and primitives).
package com.mojang.serialization;

import java.util.List;

public interface DynamicOps<T> {
    T empty();

    T createNumeric(Number value);

    T createString(String value);

    DataResult<Number> getNumberValue(T input);

    DataResult<String> getStringValue(T input);

    T emptyMap();

    /** A map with the key set to value (the input map is not changed). */
    DataResult<T> mergeToMap(T map, String key, T value);

    /** The value under key in a map. */
    DataResult<T> get(T map, String key);

    T createList(List<T> values);

    DataResult<List<T>> getList(T input);
}
