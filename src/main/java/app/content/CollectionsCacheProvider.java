/*
 * Dagger factory that builds a new CollectionsCache on each get call, and each new cache adds its
 * own event bus subscription.
 */
package app.content;

import dagger.internal.Factory;

public final class CollectionsCacheProvider implements Factory {

    public static final class CollectionsCacheHolder {

        public static final CollectionsCacheProvider instance = new CollectionsCacheProvider();

    }

    @Override
    public Object get() {
        return new CollectionsCache();
    }

}
