/*
 * Dagger factory whose get builds a fresh ServiceSubscriptionCache on every call; the nested
 * Holder keeps one lazily created factory instance.
 */
package app.cache;

import dagger.internal.Factory;

public final class ServiceSubscriptionCacheProvider implements Factory {

    public static final class Holder {

        public static final ServiceSubscriptionCacheProvider INSTANCE = new ServiceSubscriptionCacheProvider();
    }
    
    @Override
    public final Object get() {
        return new ServiceSubscriptionCache();
    }
}
