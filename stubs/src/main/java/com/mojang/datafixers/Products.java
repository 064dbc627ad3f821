// Stand-in for DataFixerUpper com.mojang.datafixers.Products (the group sizes the mod uses)
package com.mojang.datafixers;

import com.mojang.datafixers.util.Function15;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

public interface Products {
    final class P15<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14, T15> {
        private final List<RecordCodecBuilder<O, ?>> fields;

        public P15(List<RecordCodecBuilder<O, ?>> fields) {
            this.fields = fields;
        }

        @SuppressWarnings("unchecked")
        public <R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> instance,
                Function15<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14, T15, R> function) {
            return RecordCodecBuilder.combine(fields, v -> function.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3],
                    (T5) v[4], (T6) v[5], (T7) v[6], (T8) v[7], (T9) v[8], (T10) v[9], (T11) v[10], (T12) v[11],
                    (T13) v[12], (T14) v[13], (T15) v[14]));
        }
    }
}
