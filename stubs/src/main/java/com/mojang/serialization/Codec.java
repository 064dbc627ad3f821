// Stand-in for DataFixerUpper com.mojang.serialization.Codec (the members the mod uses)
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.codecs.PrimitiveCodec;

import java.util.LinkedHashMap;
import java.util.Map;

public interface Codec<A> {
    <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);

    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
        return encode(input, ops, ops.empty());
    }

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return decode(ops, input).map(Pair::getFirst);
    }

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.field(name, this, false, null);
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return MapCodec.field(name, this, true, defaultValue);
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> elementCodec) {
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encode(Map<K, V> input, DynamicOps<T> ops, T prefix) {
                // Starts from a new map and ignores prefix, while DataFixerUpper merges the
                // encoded entries into prefix.
                Map<T, T> out = new LinkedHashMap<>();
                for (Map.Entry<K, V> e : input.entrySet()) {
                    var k = keyCodec.encodeStart(ops, e.getKey());
                    var v = elementCodec.encodeStart(ops, e.getValue());
                    if (k.result().isEmpty()) return k;
                    if (v.result().isEmpty()) return v;
                    out.put(k.result().get(), v.result().get());
                }
                return DataResult.success(ops.createMap(out.entrySet().stream().map(e -> Pair.of(e.getKey(), e.getValue()))));
            }

            @Override
            public <T> DataResult<Pair<Map<K, V>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getMapValues(input).<Pair<Map<K, V>, T>>flatMap(entries -> {
                    Map<K, V> out = new LinkedHashMap<>();
                    for (Pair<T, T> e : (Iterable<Pair<T, T>>) entries::iterator) {
                        var k = keyCodec.parse(ops, e.getFirst());
                        var v = elementCodec.parse(ops, e.getSecond());
                        // One bad entry fails the whole map with this message, while
                        // DataFixerUpper keeps the good entries as a partial result and reports
                        // the codecs' own errors.
                        if (k.result().isEmpty() || v.result().isEmpty()) return DataResult.error(() -> "Bad map entry: " + e);
                        out.put(k.result().get(), v.result().get());
                    }
                    return DataResult.success(Pair.of(out, input));
                });
            }
        };
    }

    PrimitiveCodec<Boolean> BOOL = new PrimitiveCodec<>() {
        public <T> DataResult<Boolean> read(DynamicOps<T> ops, T input) { return ops.getBooleanValue(input); }

        public <T> T write(DynamicOps<T> ops, Boolean value) { return ops.createBoolean(value); }
    };

    PrimitiveCodec<Integer> INT = new PrimitiveCodec<>() {
        public <T> DataResult<Integer> read(DynamicOps<T> ops, T input) { return ops.getNumberValue(input).map(Number::intValue); }

        public <T> T write(DynamicOps<T> ops, Integer value) { return ops.createInt(value); }
    };

    PrimitiveCodec<Long> LONG = new PrimitiveCodec<>() {
        public <T> DataResult<Long> read(DynamicOps<T> ops, T input) { return ops.getNumberValue(input).map(Number::longValue); }

        public <T> T write(DynamicOps<T> ops, Long value) { return ops.createLong(value); }
    };

    PrimitiveCodec<Float> FLOAT = new PrimitiveCodec<>() {
        public <T> DataResult<Float> read(DynamicOps<T> ops, T input) { return ops.getNumberValue(input).map(Number::floatValue); }

        public <T> T write(DynamicOps<T> ops, Float value) { return ops.createFloat(value); }
    };

    PrimitiveCodec<String> STRING = new PrimitiveCodec<>() {
        public <T> DataResult<String> read(DynamicOps<T> ops, T input) { return ops.getStringValue(input); }

        public <T> T write(DynamicOps<T> ops, String value) { return ops.createString(value); }
    };
}
