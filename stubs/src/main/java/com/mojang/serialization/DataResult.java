// Stand-in for DataFixerUpper com.mojang.serialization.DataResult
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public final class DataResult<R> {
    private final R value;
    private final String message;

    private DataResult(R value, String message) {
        this.value = value;
        this.message = message;
    }

    public static <R> DataResult<R> success(R result) {
        return new DataResult<>(result, null);
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        // This stub calls the supplier at once, while DataFixerUpper stores it and builds the
        // message only when it is read.
        return new DataResult<>(null, message.get());
    }

    public Optional<R> result() {
        return message == null ? Optional.ofNullable(value) : Optional.empty();
    }

    public <T> DataResult<T> map(Function<? super R, ? extends T> f) {
        return message == null ? success(f.apply(value)) : new DataResult<>(null, message);
    }

    public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> f) {
        return message == null ? f.apply(value) : new DataResult<>(null, message);
    }

    @Override
    public String toString() {
        return message == null ? "DataResult.Success[" + value + "]" : "DataResult.Error['" + message + "']";
    }
}
