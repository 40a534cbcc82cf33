package app.status;

import app.common.Optional;

import io.reactivex.functions.Function;

/**
 * Wraps a loaded value in an Optional, so that a stream whose errors fall back to Optional.EMPTY
 * emits one type either way.
 */
public final class StatusMapper implements Function<Object, Optional<Object>> {
    public static final StatusMapper INSTANCE = new StatusMapper();

    @Override
    public Optional<Object> apply(Object value) {
        return Optional.ofNullable(value);
    }
}
