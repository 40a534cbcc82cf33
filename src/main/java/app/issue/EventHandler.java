package app.issue;

import app.library.holder.LibraryItemProvider;

/**
 * Library events for a LibraryEventHub: kind 0 reports sent, 1 library changed. Either way the
 * items may have changed state, so every cell still listened to recomputes its download state.
 */
public final class EventHandler implements io.reactivex.functions.Consumer<Object> {
    public final LibraryEventHub owner;
    public final int kind;

    public EventHandler(LibraryEventHub owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void accept(Object event) {
        LibraryEventHub.ListenerCache cache = owner.mListenerCache;
        if (cache == null) {
            return;
        }
        for (int i = cache.mEntries.size() - 1; i >= 0; i--) {
            LibraryItemProvider listener = cache.mEntries.valueAt(i).listener.get();
            if (listener == null) {
                // The cell was collected: drop its entry.
                cache.mEntries.removeAt(i);
            } else {
                listener.onItemSelected();
            }
        }
    }
}
