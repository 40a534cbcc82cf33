/*
 * Chooses and holds the app-wide feed provider. The static initializer runs create once when the
 * class loads. create reads the active service, settings and context from AppComponent4, picks a
 * feed from the build parameters, stores it in current and attaches a new ForcedLanguageFilter to
 * it. setCurrent only assigns, so a feed set that way gets no filter from this class.
 */
package app.feed2;

import android.content.Context;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import kotlin.jvm.internal.Intrinsics;
import app.di.AppComponent4;
import app.settings2.AppConfig;
import social.ProfileSummary;

public final class FeedHolder {

    public final static FeedHolder INSTANCE = null;

    public static BaseFeed current;

    static {
        current = create();
    }

    public static BaseFeed create() {
        // checkNotNull throws NullPointerException when there is no active service; during the
        // static initializer this surfaces as an ExceptionInInitializerError.
        Service service = AppComponent4.getInstance().getHistoryManager().getActiveService();
        Intrinsics.checkNotNull(service);

        AppConfig config = AppComponent4.getInstance().getAppSettings();
        Context context = AppComponent4.getInstance().appContext;
        Intrinsics.checkNotNullExpressionValue(context, "getInstance().context");

        ForcedLanguageFilter forcedFilter = new ForcedLanguageFilter(context);

        // The order of checks sets precedence: with no news feed API a LocalFeed is used whatever
        // the collection id or publisher channel hold.
        if (config.oemBuildParams.newsFeedApi == AppConfig.NewsFeedApi.None) {
            setCurrent(new LocalFeed(service));
        } else if (config.oemBuildParams.homeCollectionId.length() > 0) {
            boolean allowTitleAndPubLookup = true;
            String str2 = config.oemBuildParams.publisherChannel;
            Collection collection = new Collection();
            collection.key = config.oemBuildParams.homeCollectionId;
            collection.displayName = config.oemBuildParams.homeCollectionName;

            BookmarksFeed force = new BookmarksFeed(service, str2, collection, allowTitleAndPubLookup, false, 16);
            // The cache key is the collection id with a prefix, e.g. id "abc" gives
            // "collectionz_abc".
            String str = Intrinsics.stringPlus("collectionz_", config.oemBuildParams.homeCollectionId);
            setCurrent(new CachedFeedProvider<>(force, str));
        } else {
            // A non-empty publisher channel gives a ProfileFeed for that channel, with no caching
            // wrapper.
            if (config.oemBuildParams.publisherChannel.length() > 0) {
                String str = config.oemBuildParams.publisherChannel;
                ProfileSummary profileSummary = new ProfileSummary(str, null);
                setCurrent(new ProfileFeed(service, profileSummary, true));
            } else {
                // Otherwise the latest-news feed is cached under "homefeed_" plus the service
                // timestamp, so a different timestamp gives a different cache key.
                setCurrent(new CachedFeedProvider<>(new LatestNewsFeed(service), Intrinsics.stringPlus("homefeed_", service.timestamp)));
            }
        }

        // The filter is added to whichever branch's feed was stored, and each call to create adds
        // a fresh filter to its new feed.
        BaseFeed current_alias = getCurrent();
        current_alias.listeners.add(forcedFilter);

        return getCurrent();
    }

    public static BaseFeed getCurrent() {
        return current;
    }

    public static void setCurrent(BaseFeed feedProvider) {
        current = feedProvider;
    }
}
