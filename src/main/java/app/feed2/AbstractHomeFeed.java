/*
 * Extends BaseFeed with loadFirstPage, a stream of feed items that HomeFeedSource fills by loading
 * page -1 with its first token.
 */
package app.feed2;

import com.evsanor.pressreader.android.core.Service;

import java.util.List;

import app.items.FeedItem;

public abstract class AbstractHomeFeed extends BaseFeed {

    public AbstractHomeFeed(Service service) {
        super(service);
    }

    public abstract io.reactivex.Observable<List<FeedItem>> loadFirstPage();
}
