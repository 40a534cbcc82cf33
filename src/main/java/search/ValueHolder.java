package search;

/**
 * Mutable holder for a single value.
 */


public class ValueHolder<T> {
    public T value;
}
