package infra;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Single;
import io.reactivex.SingleTransformer;

/**
 * Shares one request's result under a key: the first single composed with cached(key) is run once
 * and its value is replayed to every later subscriber of that key. A failed request leaves the cache,
 * so the next call tries again.
 */
public final class RequestFactory {

    private static final Map<String, Single<?>> CACHE = new ConcurrentHashMap<>();

    private RequestFactory() {
    }

    @SuppressWarnings("unchecked")
    public static <T> SingleTransformer<T, T> cached(String key) {
        return upstream -> {
            Single<T> hit = (Single<T>) CACHE.get(key);
            if (hit != null) {
                return hit;
            }
            Single<T> shared = upstream.doOnError(error -> CACHE.remove(key)).cache();
            Single<T> raced = (Single<T>) CACHE.putIfAbsent(key, shared);
            return raced != null ? raced : shared;
        };
    }
}
