/*
 * Maps a page of an opinion's article ids to feed items for OpinionFeedProvider. A non-empty
 * ArticleIds array advances the provider's startIndex and is resolved into articles through
 * parseArticles. An empty array ends paging and emits a single ErrorItem marker. Any other
 * response shape fails with an IOException.
 */
package app.feed2;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.items.ErrorItem;
import app.items.FeedItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class OpinionArticleIdsMapper implements io.reactivex.functions.Function {

    public final OpinionFeedProvider provider;

    public OpinionArticleIdsMapper(OpinionFeedProvider provider) {
        this.provider = provider;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object apply(Object jsonElement) throws Exception {
        JsonObject responseObject = ((JsonElement) jsonElement).getAsJsonObject();
        if (responseObject.has("ArticleIds")) {
            JsonElement articleIdsNode = responseObject.get("ArticleIds");
            if (articleIdsNode.isJsonArray()) {
                JsonArray articleIds = articleIdsNode.getAsJsonArray();
                if (articleIds.size() == 0) {
                    List<FeedItem> updates = new ArrayList<>();
                    updates.add(new ErrorItem());
                    // -1 is the value that OpinionFeedProvider.isExhausted checks for, and reset
                    // sets startIndex back to 0.
                    provider.startIndex = -1;
                    return new io.reactivex.internal.operators.single.SingleJust<>(updates);
                }
                // For example, startIndex 20 plus 20 ids gives 40, which becomes the startIndex
                // query parameter of the next request.
                provider.startIndex += articleIds.size();
                return provider.parseArticles(articleIds, new OpinionQueryParams(provider));
            }
        }
        return io.reactivex.Single.error(new IOException("Something went wrong"));
    }
}
