/*
 * Response step for the bookmarks feed, chosen by kind. Kind 0 turns one page of collection items
 * into an observable of rows, and kind 1 filters the rows that parseArticles produced. Kind 0 also
 * advances the feed's paging by storing Meta.LastToken and sets exhausted on an empty page. It
 * chains kind 1 after parseArticles, so both steps act on the same BookmarksFeed.
 */
package app.feed2;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.items.ErrorItem;
import app.items.FeedItem;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.observable.ObservableError;
import io.reactivex.internal.operators.observable.ObservableJust;
import io.reactivex.Observable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class BookmarkResponseMapper implements Function {
    public BookmarkResponseMapper(BookmarksFeed feed, int kind) {
        this.kind = kind;
        this.feed = feed;
    }

    @Override
    public final Object apply(Object output) {
        // Any kind other than 0 takes the filtering branch.
        switch (kind) {
            case 0: {
                final BookmarksFeed holder = feed;

                JsonElement jsonElement = (JsonElement) output;

                JsonObject root = jsonElement.getAsJsonObject();

                if (root.has("Items")) {
                    // Meta is read whenever Items is present; a missing or null LastToken leaves
                    // the previous token in place.
                    JsonObject meta = root.get("Meta").getAsJsonObject();
                    if (meta.has("LastToken") && !meta.get("LastToken").isJsonNull()) {
                        String lastToken = meta.get("LastToken").getAsString();
                        holder.lastToken = lastToken;
                    }

                    JsonElement element = root.get("Items");
                    if (element.isJsonArray()) {
                        JsonArray items = element.getAsJsonArray();
                        int size = items.size();

                        // An empty page sets exhausted to true and, with the content proxy on,
                        // yields a single ErrorItem instead of nothing.
                        if (size == 0) {
                            holder.exhausted = true;
                            ArrayList<FeedItem> list = new ArrayList<>();
                            if (holder.isContentProxy()) {
                                list.add(new ErrorItem());
                            }
                            return new ObservableJust<>(list);
                        }
                        // A non-empty page is parsed with the bookmark params, which hold
                        // socialProfileId, and then filtered by a kind 1 mapper on the same feed.
                        Observable path = holder.parseArticles(items, holder.getParams()).map(new BookmarkResponseMapper(holder, 1)).toObservable();
                        return path;
                    }
                }

                // A body without Items, or with a non-array Items, fails the stream with an
                // IOException that downstream receives as an error.
                IOException aException = new IOException("Something went wrong");
                java.util.concurrent.Callable<IOException> exception = Functions.justCallable(aException);
                return new ObservableError<>(exception);
            }
            default: {
                final BookmarksFeed holder = feed;

                // The input is the row list built by parseArticles; kept rows stay in their order
                // in a new list.
                Iterable<? extends FeedItem> iterable = (List<? extends FeedItem>) output;

                final ArrayList<FeedItem> outList = new ArrayList<>();
                Iterator<? extends FeedItem> iterator = iterable.iterator();
                while (iterator.hasNext()) {
                    FeedItem next = iterator.next();
                    FeedItem feedItem = next;
                    // with includeContent set, items of view type 8 are dropped
                    boolean cond1 = holder.includeContent && feedItem.getViewType() == 8;
                    boolean res1 = !cond1;
                    if (res1) {
                        outList.add(next);
                    }
                }

                return outList;
            }
        }
    }

    public final BookmarksFeed feed;
    public final int kind;
}
