/*
 * Decides, once the saved-token request has replied, whether the cached home feed from an earlier
 * session can be shown. A JSON null reply deletes both cache files, blanks the saved token, clears
 * the loaded lists and starts a fresh network load with an empty token. Any other reply shows the
 * cached items, and TokenResetFallback handles a failure of that offline load.
 */
package app.feed2;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

import java.util.List;

import app.di.AppComponent4;
import app.items.FeedItem;

public final class FeedTokenHandler implements io.reactivex.functions.Function<JsonElement, io.reactivex.Observable<List<FeedItem>>> {
    public final HomeFeedSource feed;
    public final int page;
    public final boolean refresh;
    /**
     * token is the saved token that was requested; query is the token fetchPage was called with,
     * which is handed on to the fallback.
     */
    public final String token;
    public final String query;

    public FeedTokenHandler(HomeFeedSource feed, int page, boolean refresh, String token, String query) {
        this.feed = feed;
        this.page = page;
        this.refresh = refresh;
        this.token = token;
        this.query = query;
    }

    @Override
    public final io.reactivex.Observable<List<FeedItem>> apply(JsonElement tokenObj) {
        io.reactivex.Observable<List<FeedItem>> homeFeedObservable;
        // Identity check against JsonNull.INSTANCE. In the other branch the reply's contents are
        // not used; the shown items come from fetchOffline.
        if (tokenObj == JsonNull.INSTANCE) {
            //there is no data behind token.
            AppComponent4.getInstance().appContext.deleteFile("homefeed_cache");
            AppComponent4.getInstance().appContext.deleteFile("related_stories_cache");
            AppComponent4.getInstance().getRemoteConfig().setLastHomeFeedToken("");
            feed.items.clear();
            feed.articles.clear();
            homeFeedObservable = feed.fetchFromNetwork(page, "", refresh);
        } else {
            //show the cached items of the previous session
            feed.lastToken = token;
            //special mapper with token fallback
            io.reactivex.Observable<List<FeedItem>> offlinePage = feed.fetchOffline(page);

            homeFeedObservable = new io.reactivex.internal.operators.observable.ObservableOnErrorNext<>(offlinePage, new TokenResetFallback(feed, page, query, refresh), false);
        }

        return homeFeedObservable;
    }
}
