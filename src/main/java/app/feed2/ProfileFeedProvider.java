/*
 * Feed of a social profile's articles. Construction resolves the profile id, fetching the current
 * user's id when none is given and the device is online, then loads the profile and its
 * collections through FeedLoadFunction and routes the result to CallbackRouter. The first
 * loadItems emits a header built from the first SocialInfo in the cache subject and sets
 * hasCacheLoaded. Later loads page through the feed online or read profile_feed_cache offline. For
 * the current user, notifyProgress appends each reported page to that file.
 */
package app.feed2;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.core.Service;

import app.catalog.mapping.BranchingMapper;
import app.common.NetworkUtils;
import app.common.Optional;
import app.content.CollectionsCache;
import app.content.DefaultStats;
import app.di.AppComponent3;
import app.content.DefaultStatsProvider;
import app.di.AppComponent4;
import app.issue.CallbackRouter;
import app.items.FeedItem;
import app.mapping.JsonStrings;
import app.reading2.PageSelector;
import api.SocialProfileRequests;
import app.files.FileUtils;
import social.SocialInfo;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;

public class ProfileFeedProvider extends BaseFeed {

    public String profileId;
    public String cachedProfileId; // save it now, profileId may be set to proper value after the first fetch
    public final String source;
    public String pageToken = "0";
    /**
     * This flag is false until the header has been emitted. reset clears it, so the next load
     * starts with the header again.
     */
    public boolean hasCacheLoaded;

    /**
     * Nothing in this class clears this flag, so once it is set the feed stays exhausted, even
     * after reset.
     */
    public boolean cacheOnly;
    /**
     * ReplaySubject hands every value pushed to it to each new subscriber. A loadItems call made
     * after the profile arrived therefore still receives it.
     */
    public io.reactivex.subjects.Subject<SocialInfo> cache = io.reactivex.subjects.ReplaySubject.create(16);


    public DefaultStats cacheSource;
    public PageSelector cacheHelper;
    public CollectionsCache collectionsCache;


    public ProfileFeedProvider(Service service, String id, String source) {
        super(service);
        this.profileId = id;
        this.cachedProfileId = id;
        this.source = source;

        AppComponent3 component = (AppComponent3) AppComponent4.getInstance().component;
        cacheHelper = component.preferences.get();
        collectionsCache = component.remoteConfig.get();
        cacheSource = (DefaultStats) DefaultStatsProvider.DefaultStatsHolder.instance.get();

        // This runs only for the current user while online. The saved feed is deleted so that this
        // session rebuilds it from freshly reported pages.
        if (NetworkUtils.isConnected() && id == null) {
            AppComponent4.getInstance().appContext.deleteFile("profile_feed_cache");
        }
        // Loading starts inside the constructor, and CallbackRouter receives the combined profile
        // and collections result.
        profileIdSingle().flatMap(new FeedLoadFunction(this, 0)).subscribe(new io.reactivex.internal.observers.ConsumerSingleObserver<>(new CallbackRouter(this), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING));
    }

    public final io.reactivex.Single<Optional<String>> profileIdSingle() {
        // With an empty id while online, the current profile is fetched and its ProfileId is
        // stored, so later requests and ProfileQueryParams use it. Otherwise the current id is
        // emitted, and that id may be empty.
        if (TextUtils.isEmpty(profileId) && NetworkUtils.isConnected()) {
            return SocialProfileRequests.fetchCurrentProfile()
                    .map(json -> {
                        profileId = JsonStrings.getString(json, "ProfileId");
                        return Optional.ofNullable(profileId);
                    });
        }
        Optional<String> optional = Optional.ofNullable(profileId);
        return new io.reactivex.internal.operators.single.SingleJust<>(optional);
    }

    public boolean matchesProfile(String profileId) {
        // Both ids null means the current user's feed is requested. Otherwise the given id is
        // compared with profileId, which profileIdSingle may have filled in. For example, a
        // provider built with null that resolved "p1" matches both null and "p1".
        if (cachedProfileId == null && profileId == null) return true;
        return this.profileId != null && this.profileId.equals(profileId);
    }

    @Override
    public io.reactivex.Observable<List<FeedItem>> loadItems() {
        if (hasCacheLoaded) {
            io.reactivex.Single observable;
            // Offline, the whole saved feed is read at once, and cacheOnly is set so that paging
            // ends after it.
            if (!NetworkUtils.isConnected()) {
                cacheOnly = true;
                observable = wrapArticles(new io.reactivex.internal.operators.single.SingleFromCallable<>(new ProfileCacheReader(this)));
            } else {
                // Online, the id is resolved again, and a page is then loaded through
                // SectionArticlesMapper on the computation scheduler.
                observable = profileIdSingle().observeOn(io.reactivex.schedulers.Schedulers.computation()).flatMap(new SectionArticlesMapper(this));
            }
            return observable.toObservable();
        }
        // firstOrError takes the first SocialInfo, and toList wraps the resulting header item in a
        // one-element list.
        io.reactivex.Observable profileItems = cache.map(new FeedLoadFunction(this, 1));
        return profileItems.firstOrError().toObservable().toList().toObservable();
    }

    @SuppressWarnings("unchecked")
    @Override
    public HashMap<String, String> getParams() {
        return new ProfileQueryParams(this);
    }

    /**
     * isExhausted reflects cacheOnly, which is set offline or after an empty page.
     */
    @Override
    public boolean isExhausted() {
        return cacheOnly;
    }

    @Override
    public io.reactivex.Observable<List<FeedItem>> loadArticleDetails(List<FeedItem> data) {
        // Details are loaded as in BaseFeed, then passed together with the original items to
        // BranchingMapper.
        return super.loadArticleDetails(data).flatMap(new BranchingMapper(this, data));
    }

    @Override
    public void notifyProgress(JsonArray articles, int page, int totalPages) {
        // Only the current user's feed is written to the file.
        if (cachedProfileId != null) return;
        FileInputStream fIs = null;
        try {
            // The file is missing on the first page of a session, and in that case the page is
            // written on its own.
            fIs = AppComponent4.getInstance().appContext.openFileInput("profile_feed_cache");
        } catch (Exception e) {
        }
        try {
            if (fIs != null) {
                final StringBuilder cache = FileUtils.readAll(fIs);
                JsonParser parser = new JsonParser();
                JsonArray cachedArticles = parser.parse(cache.toString()).getAsJsonArray();
                // The file is rewritten with the saved articles followed by the new page. For
                // example, a saved file of 20 articles plus a page of 10 writes 30 articles.
                cachedArticles.addAll(articles);
                articles = cachedArticles;
            }

            FileOutputStream fOs = AppComponent4.getInstance().appContext.openFileOutput("profile_feed_cache", Context.MODE_PRIVATE);
            // getBytes without a charset argument uses the platform default encoding.
            fOs.write(articles.toString().getBytes());
            fOs.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reset() {
        pageToken = "0";
        hasCacheLoaded = false;
    }

    @Override
    public String getKey() {
        return "profile";
    }
}
