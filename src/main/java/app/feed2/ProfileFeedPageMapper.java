/*
 * Maps a profile feed page response for ProfileFeedProvider. A non-empty FeedItems array stores
 * the response's Token as the next page token and is parsed into feed items, with the profile id
 * as query parameter. An empty array switches the provider to cache-only, which ends paging, and
 * emits one ErrorItem marker. Any other response shape fails with an IOException.
 */
package app.feed2;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.items.ErrorItem;
import app.items.FeedItem;

public class ProfileFeedPageMapper implements io.reactivex.functions.Function {

    public final SectionArticlesMapper feedMapper;

    public ProfileFeedPageMapper(SectionArticlesMapper feedMapper) {
        this.feedMapper = feedMapper;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object apply(Object result) throws Exception {
        JsonObject responseObject = ((JsonElement) result).getAsJsonObject();
        if (responseObject.has("FeedItems")) {
            JsonElement paths = responseObject.get("FeedItems");
            if (paths.isJsonArray()) {
                final JsonArray articles = paths.getAsJsonArray();
                if (articles.size() == 0) {
                    feedMapper.provider.cacheOnly = true;
                    final List<FeedItem> items = new ArrayList<>();
                    items.add(new ErrorItem());
                    return new io.reactivex.internal.operators.single.SingleJust<>(items);
                }
                // Token must be present whenever FeedItems is non-empty. If it is missing, get
                // returns null and getAsString throws a NullPointerException.
                feedMapper.provider.pageToken = responseObject.get("Token").getAsString();
                ProfileFeedProvider provider = feedMapper.provider;
                return provider.parseArticles(articles, new ProfileQueryParams(provider));
            }
        }
        return io.reactivex.Single.error(new IOException("Something went wrong"));
    }
}
