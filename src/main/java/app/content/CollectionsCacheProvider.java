package app.content;

import mm.a_2;

/**
 * Provider that builds a new CollectionsCache on each get call.
 */
public final class CollectionsCacheProvider implements a_2 {

    public static final class CollectionsCacheHolder {

        public static final CollectionsCacheProvider instance = new CollectionsCacheProvider();

    }

    @Override
    public Object get() {
        return new CollectionsCache();
    }

}
