package collect;

/**
 * A source of items to collect from; IterableSource is the one backed by an Iterable.
 */
public interface Source {
}
