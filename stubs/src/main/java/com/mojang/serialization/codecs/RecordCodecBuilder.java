// Stand-in for DataFixerUpper com.mojang.serialization.codecs.RecordCodecBuilder (one field, or a group of fields, of a record)
package com.mojang.serialization.codecs;

import com.mojang.datafixers.Products;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

public abstract class RecordCodecBuilder<O, F> {
    public abstract <T> DataResult<Map<String, T>> encode(O input, DynamicOps<T> ops, Map<String, T> prefix);

    public abstract <T> DataResult<F> decode(DynamicOps<T> ops, Map<String, T> input);

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>() {
            public <T> DataResult<Map<String, T>> encode(O input, DynamicOps<T> ops, Map<String, T> prefix) {
                return codec.encode(getter.apply(input), ops, prefix);
            }

            public <T> DataResult<F> decode(DynamicOps<T> ops, Map<String, T> input) {
                return codec.decode(ops, input);
            }
        };
    }

    /** Encodes every field from the record; decodes them all, then builds F from the decoded values in order. */
    public static <O, F> RecordCodecBuilder<O, F> combine(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], F> build) {
        return new RecordCodecBuilder<>() {
            public <T> DataResult<Map<String, T>> encode(O input, DynamicOps<T> ops, Map<String, T> prefix) {
                DataResult<Map<String, T>> r = DataResult.success(prefix);
                for (RecordCodecBuilder<O, ?> f : fields) r = r.flatMap(m -> f.encode(input, ops, m));
                return r;
            }

            public <T> DataResult<F> decode(DynamicOps<T> ops, Map<String, T> input) {
                Object[] values = new Object[fields.size()];
                for (int i = 0; i < values.length; i++) {
                    DataResult<?> r = fields.get(i).decode(ops, input);
                    // Stops at the first failing field and keeps only its error, while
                    // DataFixerUpper decodes every field and joins their error messages.
                    if (r.result().isEmpty()) return r.<F>map(x -> null);
                    values[i] = r.result().get();
                }
                return DataResult.success(build.apply(values));
            }
        };
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> b = builder.apply(new Instance<>());
        return new MapCodec<O>() {
            public <T> DataResult<O> decode(DynamicOps<T> ops, Map<String, T> input) {
                return b.decode(ops, input);
            }

            public <T> DataResult<Map<String, T>> encode(O input, DynamicOps<T> ops, Map<String, T> prefix) {
                return b.encode(input, ops, prefix);
            }
        }.codec();
    }

    public static final class Instance<O> {
        /**
         * Only the fifteen-field group exists here, while DataFixerUpper has group for one to
         * sixteen fields.
         */
        public <T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14, T15>
        Products.P15<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14, T15> group(
                RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3,
                RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5, RecordCodecBuilder<O, T6> t6,
                RecordCodecBuilder<O, T7> t7, RecordCodecBuilder<O, T8> t8, RecordCodecBuilder<O, T9> t9,
                RecordCodecBuilder<O, T10> t10, RecordCodecBuilder<O, T11> t11, RecordCodecBuilder<O, T12> t12,
                RecordCodecBuilder<O, T13> t13, RecordCodecBuilder<O, T14> t14, RecordCodecBuilder<O, T15> t15) {
            return new Products.P15<>(List.of(t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11, t12, t13, t14, t15));
        }
    }
}
