package feed;

import java.util.List;

import app.feed2.AbstractHomeFeed;
import app.items.FeedItem;
import io.reactivex.functions.Function;

/**
 * A page loaded ahead of a home feed's current first page: it is stored at the front of the feed's
 * items (a later page is added at the end instead) and passed on.
 */
public final class HomeFeedMapper implements Function<List<FeedItem>, List<FeedItem>> {
    public final AbstractHomeFeed feed;

    public HomeFeedMapper(AbstractHomeFeed feed) {
        this.feed = feed;
    }

    @Override
    public List<FeedItem> apply(List<FeedItem> page) {
        feed.items.addAll(0, page);
        return page;
    }
}
