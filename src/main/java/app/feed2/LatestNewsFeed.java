/*
 * Loads the latest-news collection page by page. loadItems sends a GET to
 * v1/publications/feed/latest-news with the current token, a limit of 18 and a fixed articleFields
 * value. It retries failed requests and maps the response, on the computation scheduler, through a
 * ContactPresenter built on this feed. The token and the exhausted flag are the paging state, and
 * reset returns them to their starting values: an empty token and false.
 */
package app.feed2;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;

import java.util.List;
import java.util.Objects;

import app.gallery.ContactPresenter;
import app.items.FeedItem;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import service.ArticleCache;

/**
 * Latest-news feed; isExhausted reports exhausted, and reset clears both it and the paging
 * token.
 */
public final class LatestNewsFeed extends BaseFeed {

    public final ArticleCache cache;
    public boolean exhausted;
    public String token;

    public LatestNewsFeed(Service service) {
        super(service);
        // Each feed instance makes its own ArticleCache, and the token starts empty, the same
        // value reset restores.
        cache = new ArticleCache(23);
        token = "";
    }

    @Override
    public Observable<List<FeedItem>> loadItems() {
        Service mService = service;
        // The token is read once, so a token change made while this request is in flight does not
        // affect it.
        String pageToken = token;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(mService, "mService");
        int limit = 18;
        int articleFields = 3439;

        ArticleCache cache = this.cache;
        Objects.requireNonNull(cache);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mService, "service");
        String collectionId = "latest-news";
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(collectionId, "collectionId");
        // The path joins the prefix and the collection id, giving
        // "v1/publications/feed/latest-news".
        String path = kotlin.jvm.internal.Intrinsics.stringPlus("v1/publications/feed/", collectionId);
        RestRequest request = new RestRequest(mService, path);
        request.uriBuilder.appendQueryParameter("token", pageToken == null ? "" : pageToken);
        request.uriBuilder.appendQueryParameter("limit", String.valueOf(limit));
        String fields = String.valueOf(articleFields);
        request.uriBuilder.appendQueryParameter("articleFields", fields != null ? fields : "");
        // The request is tried at most four times (one call plus three retries); flatMapObservable
        // turns the single response into the Observable of item lists.
        return request.get()
            .retry(3L)
            .observeOn(Schedulers.computation())
            .flatMapObservable((io.reactivex.functions.Function) new ContactPresenter(this));
    }

    @Override
    public boolean isExhausted() {
        // Paging goes on after reset() until an empty page sets exhausted again.
        return exhausted;
    }

    @Override
    public void reset() {
        exhausted = false;
        // Restoring the empty token makes the next loadItems send the same request as the first
        // page after construction.
        token = "";
    }

    @Override
    public String getKey() {
        return "bookmarks";
    }
}
