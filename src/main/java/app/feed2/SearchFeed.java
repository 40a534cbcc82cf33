/*
 * Feed of search results, paged by pageIndex at 20 per page and sorted by relevance. When offline,
 * or in the reader's offline mode, loadItems runs a RequestTask instead of the search request.
 * Online pages go through SearchResponseMapper, which advances pageIndex or marks the feed
 * exhausted, and then parseArticles, which fetches the full articles by region id.
 */
package app.feed2;

import app.search.SearchQuery;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.SearchSortOrder;

import api.SearchApi;
import app.common.NetworkUtils;
import app.di.AppComponent4;
import app.dispatch2.RequestTask;
import app.items.FeedItem;
import app.tasks.ItemsParser;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.observable.ObservableFromCallable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class SearchFeed extends BaseFeed {

    public final SearchQuery searchParams;

    public int pageIndex;
    public boolean exhausted;

    public SearchFeed(Service service, SearchQuery searchParams) {
        super(service);
        this.searchParams = searchParams;
    }

    @Override
    public Single<List<FeedItem>> parseArticles(JsonArray array, HashMap<String, String> params) {
        HashSet<String> articleIds = new HashSet<>();
        for (JsonElement el : array) {
            JsonObject article = el.getAsJsonObject();

            if (article.get("RegionId") == null || article.get("RegionId").isJsonNull()) {
                continue;
            }

            String regionId = article.get("RegionId").getAsString();
            article.addProperty("Id", regionId);
            article.addProperty("Type", Integer.valueOf(1));

            articleIds.add(regionId);
        }

        return mapToItems(fetchArticles(articleIds, params).subscribeOn(Schedulers.io()).map(new Function() {
            @Override
            public Object apply(Object o) throws Exception {
                return ItemsParser.parse((JsonElement) o, "Articles");
            }
        }));
    }

    @Override
    public Observable<List<FeedItem>> loadItems() {
        // Checked on each load, so the same feed can switch between the local task and the server.
        if (!NetworkUtils.isConnected() || AppComponent4.getInstance().getReaderManager().isOfflineMode()) {
            RequestTask task = new RequestTask(this);
            return new ObservableFromCallable<>(task);
        }
        // pageIndex is sent as is; SearchResponseMapper increments it after each non-empty page.
        return SearchApi.searchArticles(searchParams, 20, pageIndex, SearchSortOrder.Relevance)
                .retry(3L)
                .subscribeOn(Schedulers.io())
                .flatMapObservable(new SearchResponseMapper(this));
    }

    @Override
    public HashMap<String, String> getParams() {
        return new SearchParams(this);
    }

    @Override
    public boolean isExhausted() {
        // This returns exhausted, so it is true once an empty page has arrived or the local search has run.
        return exhausted;
    }

    @Override
    public void reset() {
        exhausted = false;
        pageIndex = 0;
    }

    @Override
    public String getKey() {
        return "search";
    }
}
