/*
 * Dagger factory that returns a new RequestCache on every get call; Holder lazily creates one
 * shared factory.
 */
package app.cache;

import dagger.internal.Factory;

public final class RequestCacheProvider implements Factory {

    public static final class Holder {

        public static final RequestCacheProvider INSTANCE = new RequestCacheProvider();
    }
    
    @Override
    public final Object get() {
        return new RequestCache();
    }
}
