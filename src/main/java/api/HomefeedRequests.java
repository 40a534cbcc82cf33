/*
 * Issues homefeed REST calls against a service: a paged item fetch, a token submission, and a
 * preload fetch kept in ArticleCacheHolder.CACHE. The preload path blocks while it fetches. It
 * serialises every lookup and store on cacheLock, so a caller waits while another thread is
 * fetching.
 */
package api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;

import java.util.Date;

import services.ServiceHolder;

public class HomefeedRequests {

    /** The single instance, for callers that hold the requests as an object. */
    public static final HomefeedRequests INSTANCE = new HomefeedRequests();

    public static io.reactivex.Single<JsonElement> fetchHomefeedItems(int direction,
                                                         String token,
                                                         String startArticleId,
                                                         int limit,
                                                         boolean includeSelfArticles) {
        RestRequest request = new RestRequest(ServiceHolder.getCurrentService(), "v1/homefeed/items");
        request.uriBuilder.appendQueryParameter("direction", String.valueOf(direction));
        // A null token or article id is sent as an empty query value rather than left out, so the
        // query always carries all six parameters.
        request.uriBuilder.appendQueryParameter("token", token == null ? "" : token);
        request.uriBuilder.appendQueryParameter("limit", String.valueOf(limit));
        request.uriBuilder.appendQueryParameter("include", Boolean.toString(includeSelfArticles));
        request.uriBuilder.appendQueryParameter("injectArticleId", startArticleId == null ? "" : startArticleId);
        request.uriBuilder.appendQueryParameter("articleFields", Integer.toString(3439));
        return request.get();
    }

    public static final Object cacheLock = new Object();

    /**
     * 15 minutes
     */
    private static final long CACHE_INTERVAL = 15 * 60 * 1000;

    public static JsonElement fetchCachedPreload(final boolean forceRefresh, Service service) {
        // No request is made for a missing or offline service; the caller gets null, the same as
        // for a failed fetch.
        if (service == null || service.getOffline()) {
            return null;
        }

        RestRequest request = new RestRequest(service, "preload");
        String key;
        // When a body is present it becomes part of the key, so requests to the same path with
        // different bodies get separate entries.
        if (request.body == null) {
            key = request.getKey();
        } else {
            key = request.getKey() + request.body.hashCode();
        }
        if (key == null) {
            return null;
        }

        JsonElement result = null;
        synchronized (cacheLock) {
            // forceRefresh skips the lookup but still stores the fresh result, replacing any older
            // entry.
            if (!forceRefresh) {
                result = (JsonElement) ArticleCacheHolder.CACHE.get(key);
            }
            if (result == null) {
                try {
                    // Any failure is swallowed and leaves result null, so nothing is cached and
                    // null is returned.
                    result = request.get().blockingGet();
                } catch (Throwable t) {
                }
                if (result != null) {
                    // The expiry is an absolute wall-clock time, the fetch time plus
                    // CACHE_INTERVAL; a fetch at 1000 ms is stored with expiry 901000 ms.
                    long expiration = new Date().getTime() + CACHE_INTERVAL;
                    ArticleCacheHolder.CACHE.put(key, expiration, result);
                }
            }
        }

        return result;
    }

    public static io.reactivex.Completable submitHomefeedToken(String token) {
        JsonObject json = new JsonObject();
        json.addProperty("token", token);

        RestRequest request = new RestRequest(ServiceHolder.getCurrentService(), "v1/homefeed/token");
        request.setBody(json);

        io.reactivex.Single<JsonElement> result = request.put();

        // Only completion or error of the PUT reaches the caller; the response body is discarded.
        return new io.reactivex.internal.operators.completable.CompletableFromSingle<>(result);
    }


}
