/*
 * Pages through one user's bookmark collection with a continuation token. loadItems requests up to
 * 18 items starting at lastToken and hands the response to BookmarkResponseMapper, which stores
 * the next token and sets exhausted. reset clears the token to start over but leaves exhausted as
 * it is. Article details go through the base walk and then a BranchingMapper.
 */
package app.feed2;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import app.di.AppComponent4;
import app.items.FeedItem;
import app.reading2.PageSelector;
import app.catalog.mapping.BranchingMapper;
import kotlin.collections.MapsKt;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import services.ServiceHolder;
import kotlin.Pair;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

public class BookmarksFeed extends BaseFeed {

    public final String userId;
    public final Collection collection;
    public final boolean includeAll;
    public final boolean includeContent;
    /**
     * Set to true by the constructor; isContentProxy reports it to the mapper, and loadItems sends
     * useContentProxy=true regardless.
     */
    public final boolean useContentProxy;

    /**
     * Token taken from the last Meta.LastToken; empty means the first page.
     */
    public String lastToken;
    /**
     * Set by BookmarkResponseMapper when a page comes back empty; reset does not clear it.
     */
    public boolean exhausted;
    public PageSelector settings;

    // bits 8 and 0x10 of defaultsMask reset includeAll and includeContent to false
    public BookmarksFeed(Service service, String userId, Collection collection, boolean includeAll, boolean includeContent, int defaultsMask) {
        // For example, a mask of 0x18 forces both flags to false, and a mask of 0 keeps them as
        // passed.
        this(service, userId, collection, (defaultsMask & 8) != 0 ? false : includeAll, (defaultsMask & 0x10) != 0 ? false : includeContent);
    }

    /** Without content (includeContent false). */
    public BookmarksFeed(Service service, String userId, Collection collection, boolean includeAll) {
        this(service, userId, collection, includeAll, false);
    }

    public BookmarksFeed(Service service, String userId, Collection collection, boolean includeAll, boolean includeContent) {
        super(service);
        this.userId = userId;
        this.collection = collection;
        this.includeAll = includeAll;
        this.includeContent = includeContent;
        this.lastToken = "";
        this.useContentProxy = true;
        this.settings = AppComponent4.getInstance().sharedPrefsProvider.get();
    }

    @Override
    public Observable<List<FeedItem>> loadItems() {
        String collectionId = collection == null ? null : collection.key;
        // userId goes through String.valueOf before encoding, so a null user id becomes the text
        // null in the path.
        RestRequest request = new RestRequest(ServiceHolder.getCurrent(),
                "users/" + URLEncoder.encode(String.valueOf(userId))
                        + "/collections/" + URLEncoder.encode(collectionId) + "/items");
        request.uriBuilder.appendQueryParameter("useContentProxy", "true");
        // A null token is sent as an empty string, the same as for the first page.
        request.uriBuilder.appendQueryParameter("startToken", lastToken == null ? "" : lastToken);
        request.uriBuilder.appendQueryParameter("limit", "18");
        request.includeAll = includeAll;
        // The request is retried up to three times on error before the mapper sees the body.
        return request.execute()
                .retry(3L)
                .subscribeOn(Schedulers.io())
                .flatMapObservable(new BookmarkResponseMapper(this, 0));
    }

    @Override
    public HashMap<String, String> getParams() {
        // One entry, socialProfileId set to userId, used by parseArticles and the base
        // loadArticleDetails.
        return MapsKt.hashMapOf(new Pair[]{new Pair<>("socialProfileId", userId)});
    }

    @Override
    public boolean isExhausted() {
        return exhausted;
    }

    @Override
    public Observable<List<FeedItem>> loadArticleDetails(List<FeedItem> items) {
        // Base detail loading runs first, then a further flatMap through a BranchingMapper built
        // with the rows and this feed.
        return super.loadArticleDetails(items)
                .flatMap(new BranchingMapper(items, this));
    }

    @Override
    public String getKey() {
        return "bookmarks";
    }

    public boolean isContentProxy() {
        return useContentProxy;
    }

    @Override
    public void reset() {
        lastToken = "";
    }
}
