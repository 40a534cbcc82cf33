package interestsapi;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.catalog2.PublicationsMapper;
import app.model.Interest;
import config.CacheConfig;
import io.reactivex.Single;

/**
 * Searches the service's interests (personalization tags) page by page and keeps the answers of the
 * last config.keptPages searches, so paging back and forth does not ask the server again.
 */
public final class InterestsCache {
    public final CacheConfig config;
    public final Map<String, List<Interest>> pages;

    public InterestsCache(CacheConfig config) {
        this.config = config;
        this.pages = new LinkedHashMap<String, List<Interest>>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, List<Interest>> eldest) {
                return size() > Math.max(1, InterestsCache.this.config.keptPages);
            }
        };
    }

    /** The interests whose name matches query, page (from 0) of config.limit entries each. */
    @SuppressWarnings("unchecked")
    public Single<List<Interest>> search(Service service, String query, int page) {
        String key = service.serviceId + "/" + query + "/" + page;
        synchronized (pages) {
            List<Interest> cached = pages.get(key);
            if (cached != null) {
                return Single.just(cached);
            }
        }
        RestRequest request = new RestRequest(service, "personalization/v1/tags/search");
        request.uriBuilder.appendQueryParameter("query", query);
        request.uriBuilder.appendQueryParameter("offset", String.valueOf(page * config.limit));
        request.uriBuilder.appendQueryParameter("limit", String.valueOf(config.limit));
        return request.get().map(new PublicationsMapper(this, 1)).map(found -> {
            List<Interest> interests = found;
            synchronized (pages) {
                pages.put(key, interests);
            }
            return interests;
        });
    }
}
