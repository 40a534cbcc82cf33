package app.pageset;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

/**
 * A collection action posted on the event bus: kind says which (the collection dialogs switch on
 * it, e.g. 0 delete, 1 new, 3 edit, 4 chosen) and collection is the one concerned, or null.
 */
public final class CollectionUpdateEvent {
    public final int kind;
    public final Collection collection;

    public CollectionUpdateEvent(int kind, Collection collection) {
        this.kind = kind;
        this.collection = collection;
    }

    /** The third argument is unused. */
    public CollectionUpdateEvent(int kind, Collection collection, Object unused) {
        this(kind, collection);
    }
}
