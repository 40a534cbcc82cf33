/*
 * Turns one search response into rows. A non-empty Items array bumps pageIndex and is parsed by
 * the feed. An empty one marks the feed exhausted and yields a single placeholder row, and a body
 * without Items fails with an IOException.
 */
package app.feed2;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.items.ErrorItem;
import app.items.FeedItem;
import app.items.LoadingItem;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.observable.ObservableError;
import io.reactivex.internal.operators.observable.ObservableJust;

import java.io.IOException;
import java.util.ArrayList;

public class SearchResponseMapper implements Function {
    public final SearchFeed feed;

    public SearchResponseMapper(SearchFeed feed) {
        this.feed = feed;
    }

    @Override
    public Object apply(Object o) throws Exception {

        JsonObject root = ((JsonElement) o).getAsJsonObject();

        if (root.has("Items")) {
            JsonElement element = root.get("Items");
            if (element.isJsonArray() && element.getAsJsonArray().size() > 0) {
                // pageIndex is bumped before parsing, so the next load asks for the following
                // page.
                feed.pageIndex++;
                JsonArray itemsArray = element.getAsJsonArray();
                return feed.parseArticles(itemsArray, new SearchParams(feed)).toObservable();
            }

            feed.exhausted = true;

            ArrayList<FeedItem> list = new ArrayList<>();
            // pageIndex 0 here means the very first page came back empty, which gets a
            // LoadingItem; an empty later page gets an ErrorItem.
            if (feed.pageIndex == 0) {
                list.add(new LoadingItem());
            } else {
                list.add(new ErrorItem());
            }
            return new ObservableJust<>(list);
        }

        IOException aException = new IOException("Something went wrong");
        java.util.concurrent.Callable<IOException> exception = Functions.justCallable(aException);
        return new ObservableError<>(exception);
    }
}
