/*
 * Two steps of BaseFeed.loadWithCallbacks, chosen by kind. Kind 0 stores a loaded page with
 * addItems and passes the same list on. Any other kind returns the Observable from
 * loadArticleDetails, for use in flatMap.
 */
package app.feed2;

import java.util.List;

import app.items.FeedItem;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

public final class FeedResultHandler implements Function {
    public FeedResultHandler(BaseFeed feed, int kind) {
        this.kind = kind;
        this.feed = feed;
    }

    @Override
    public final Object apply(Object output) {
        switch (kind) {
            case 0: {
                final BaseFeed feed = this.feed;

                List<FeedItem> data = (List<FeedItem>) output;
                // The list flows on unchanged even when an override such as CategoryFeed's
                // addItems skips the append.
                feed.addItems(data);
                return data;
            }
            default: {
                final BaseFeed feed = this.feed;

                List<FeedItem> items = (List<FeedItem>) output;
                Observable<List<FeedItem>> observable = feed.loadArticleDetails(items);
                return observable;
            }
        }
    }

    public final BaseFeed feed;
    public final int kind;
}
