// Stand-in for DataFixerUpper's JsonOps: DynamicOps over Gson's JsonElement.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes Gson trees; mergeToMap copies the map rather than changing it, and a JSON null
 * counts as an empty map.
 */
public class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    protected JsonOps() {
    }

    @Override
    public JsonElement empty() {
        return JsonNull.INSTANCE;
    }

    @Override
    public JsonElement createNumeric(Number value) {
        return new JsonPrimitive(value);
    }

    @Override
    public JsonElement createString(String value) {
        return new JsonPrimitive(value);
    }

    @Override
    public DataResult<Number> getNumberValue(JsonElement input) {
        // Booleans are not numbers here, unlike DataFixerUpper's JsonOps, which reads them as 1 or
        // 0.
        if (input instanceof JsonPrimitive p && p.isNumber()) {
            return DataResult.success(p.getAsNumber());
        }
        return DataResult.error("Not a number: " + input);
    }

    @Override
    public DataResult<String> getStringValue(JsonElement input) {
        if (input instanceof JsonPrimitive p && p.isString()) {
            return DataResult.success(p.getAsString());
        }
        return DataResult.error("Not a string: " + input);
    }

    @Override
    public JsonElement emptyMap() {
        return new JsonObject();
    }

    @Override
    public DataResult<JsonElement> mergeToMap(JsonElement map, String key, JsonElement value) {
        if (!(map instanceof JsonObject) && map != JsonNull.INSTANCE) {
            return DataResult.error("mergeToMap called with not a map: " + map);
        }
        JsonObject out = new JsonObject();
        if (map instanceof JsonObject o) {
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                out.add(e.getKey(), e.getValue());
            }
        }
        out.add(key, value);
        return DataResult.success(out);
    }

    @Override
    public DataResult<JsonElement> get(JsonElement map, String key) {
        if (map instanceof JsonObject o && o.has(key)) {
            return DataResult.success(o.get(key));
        }
        return DataResult.error("No key " + key + " in " + map);
    }

    @Override
    public JsonElement createList(List<JsonElement> values) {
        JsonArray array = new JsonArray();
        values.forEach(array::add);
        return array;
    }

    @Override
    public DataResult<List<JsonElement>> getList(JsonElement input) {
        if (input instanceof JsonArray a) {
            List<JsonElement> list = new ArrayList<>();
            a.forEach(list::add);
            return DataResult.success(list);
        }
        return DataResult.error("Not a json array: " + input);
    }

    @Override
    public String toString() {
        return "JSON";
    }
}
