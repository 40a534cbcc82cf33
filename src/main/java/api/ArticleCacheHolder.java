package api;

import app.common.ExpiringCache;

/**
 * The app-wide cache of server answers (home feed requests, auth tokens), each kept until the
 * expiry time it is stored with; its entries are dropped all at once when the account changes.
 */
public final class ArticleCacheHolder {
    public static final ExpiringCache<Object> CACHE = new ExpiringCache<>(100);

    private ArticleCacheHolder() {
    }
}
