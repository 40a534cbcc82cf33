/*
 * Wraps an iterable as a Source and signals the given gate after the items are stored.
 */
package collect;

import sync.ReadyGate;

public final class IterableSource implements Source {
    public final Iterable<Object> items;

    public IterableSource(final ReadyGate readyGate, final Iterable<?> items) {
        this.items = (Iterable<Object>)items;
        readyGate.signal();
    }
}
