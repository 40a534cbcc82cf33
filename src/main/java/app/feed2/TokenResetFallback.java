/*
 * Error fallback for the cached home feed page: it forgets the last token in the feed and in the
 * remote config. It then calls fetchPage again with the originally requested page, token and
 * follow-category flag.
 */
package app.feed2;

import java.util.List;

import app.di.AppComponent4;
import app.items.FeedItem;

public final class TokenResetFallback implements io.reactivex.functions.Function<Throwable, io.reactivex.Observable<List<FeedItem>>> {
    public final HomeFeedSource feed;
    public final int page;
    public final String token;
    public final boolean refresh;

    public TokenResetFallback(HomeFeedSource feed, int page, String token, boolean refresh) {
        this.feed = feed;
        this.page = page;
        this.token = token;
        this.refresh = refresh;
    }

    @Override
    public final io.reactivex.Observable<List<FeedItem>> apply(Throwable throwable) {
        feed.lastToken = null;
        AppComponent4.getInstance().getRemoteConfig().setLastHomeFeedToken(null);
        return feed.fetchPage(page, token, refresh);
    }
}
