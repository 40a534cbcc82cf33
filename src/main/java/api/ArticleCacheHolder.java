package api;

import app.common.ExpiringCache;

/**
 * The process-wide expiring cache of server answers that are reused for a while (auth tokens,
 * identities, the home feed), keyed by request.
 */
public final class ArticleCacheHolder {

    public static final ExpiringCache<Object> CACHE = new ExpiringCache<>(100);

    private ArticleCacheHolder() {
    }
}
