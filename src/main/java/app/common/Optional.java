/*
 * A minimal value wrapper. ofNullable returns the one shared EMPTY for null, so every empty result
 * is the same object.
 */
package app.common;

public final class Optional<T> {
    public final T value;
    public static final Optional<?> EMPTY = new Optional<>(null);

    public Optional(T t) {
        this.value = t;
    }

    public static <T> Optional<T> ofNullable(T t) {
        return t == null ? (Optional<T>) EMPTY : new Optional<>(t);
    }
}
