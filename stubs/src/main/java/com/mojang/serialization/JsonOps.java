// Stand-in for DataFixerUpper com.mojang.serialization.JsonOps (DynamicOps over Gson's json, for the data pack's configs)
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.datafixers.util.Pair;
import java.util.stream.Stream;

public class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    protected JsonOps() {
    }

    @Override
    public JsonElement empty() { return JsonNull.INSTANCE; }

    @Override
    public JsonElement createNumeric(Number n) { return new JsonPrimitive(n); }

    @Override
    public DataResult<Number> getNumberValue(JsonElement e) {
        // A JSON boolean is not read as a number here, while DataFixerUpper reads true as 1 and
        // false as 0.
        return e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber() ? DataResult.success(e.getAsNumber())
                : DataResult.error(() -> "Not a number: " + e);
    }

    @Override
    public JsonElement createString(String v) { return new JsonPrimitive(v); }

    @Override
    public DataResult<String> getStringValue(JsonElement e) {
        return e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() ? DataResult.success(e.getAsString())
                : DataResult.error(() -> "Not a string: " + e);
    }

    @Override
    public JsonElement createMap(Stream<Pair<JsonElement, JsonElement>> map) {
        JsonObject o = new JsonObject();
        map.forEach(p -> o.add(p.getFirst().getAsString(), p.getSecond()));
        return o;
    }

    @Override
    public DataResult<Stream<Pair<JsonElement, JsonElement>>> getMapValues(JsonElement e) {
        if (!e.isJsonObject()) return DataResult.error(() -> "Not a map: " + e);
        return DataResult.success(e.getAsJsonObject().entrySet().stream().map(en -> Pair.of(createString(en.getKey()), en.getValue())));
    }

    @Override
    public String toString() { return "JSON"; }
}
