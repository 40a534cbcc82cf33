/*
 * Loads the home feed in pages and keeps the tokens, section state and flags that the mappers in
 * this package read and write. fetchPage picks the source: the local cache when offline, a check
 * of the saved token when nothing is loaded yet, and otherwise the network. loadFirstPage requests
 * page -1 with firstToken and loadItems requests page 1 with lastToken. Page 1 data is appended
 * and other pages are prepended, both in the cache files and in FeedItemMapper. reset clears
 * tokens, sections and needsReload but keeps category, cacheAvailable and the loaded lists.
 */
package app.feed2;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import api.HomefeedRequests;
import app.authorization.BackgroundTask;
import app.di.AppComponent4;
import app.di.AppComponent3;
import app.status.ResponseMapper;
import app.files.FileUtils;
import app.items.FeedItem;
import app.catalog.mapping.BranchingMapper;
import app.common.NetworkUtils;
import app.reading2.PageSelector;
import services.ServiceHolder;

public class HomeFeedSource extends AbstractHomeFeed {

    public String category;
    public PageSelector repository;

    /**
     * Set from reply meta by HomeFeedMapper; lastToken is also set by FeedTokenHandler and cleared
     * by TokenResetFallback.
     */
    public String firstToken;
    public String lastToken;

    /**
     * Section state shared with FeedItemMapper: currentSection and firstSection follow page 1
     * loads, and previousSection mainly follows the other pages.
     */
    public HomeFeedSection previousSection;
    public HomeFeedSection currentSection;
    public HomeFeedSection firstSection;

    public boolean cacheAvailable;
    /**
     * Set by HomeFeedMapper when a page 1 load comes back empty or fails; only reset clears it.
     */
    public boolean needsReload;

    public HomeFeedSource(String category) {
        super(ServiceHolder.getDefault());
        this.category = category;
        this.repository = ((AppComponent3) AppComponent4.getInstance().component).preferences.get();
    }

    @Override
    public io.reactivex.Observable<List<FeedItem>> loadFirstPage() {
        return fetchPage(-1, firstToken, false);
    }

    @Override
    public void notifyProgress(JsonArray data, int page, int whichCache) {
        try {
            saveToCache(data, page, whichCache);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * whichCache 0 selects homefeed_cache and any other value selects related_stories_cache. If
     * opening the existing file fails, the new data is written on its own.
     */
    public void saveToCache(JsonArray data, int page, int whichCache) throws IOException {
        String inputFile;
        if (whichCache == 0) {
            inputFile = "homefeed_cache";
        } else {
            inputFile = "related_stories_cache";
        }
        FileInputStream atomicFile = null;

        try {
            atomicFile = AppComponent4.getInstance().appContext.openFileInput(inputFile);
        } catch (Exception e) {
        }

        JsonArray outputArray = new JsonArray();
        if (atomicFile != null) {
            StringBuilder cachedResults = FileUtils.readFully(atomicFile);
            JsonArray cachedData = new JsonParser().parse(cachedResults.toString()).getAsJsonArray();
            // Example: with cache [x, y] and data [z], page 1 gives [x, y, z] and page -1 gives
            // [z, x, y].
            if (page == 1) {
                cachedData.addAll(data);
                outputArray.addAll(cachedData);
            } else {
                outputArray = new JsonArray();
                outputArray.addAll(data);
                outputArray.addAll(cachedData);
            }
        } else {
            outputArray.addAll(data);
        }

        // Mode 0 is Context.MODE_PRIVATE, so the file is overwritten with the merged array.
        FileOutputStream outputStream = AppComponent4.getInstance().appContext.openFileOutput(inputFile, 0);
        outputStream.write(outputArray.toString().getBytes());
        outputStream.close();
    }

    @SuppressWarnings("unchecked")
    public io.reactivex.Observable<List<FeedItem>> fetchPage(int page, String token, boolean followCategory) {
        //if no network get data from cache
        if (!NetworkUtils.isConnected()) {
            return fetchOffline(page);
        }

        //nothing loaded yet: try the token saved in shared preferences by an earlier session.
        if (items.isEmpty()) {
            // The saved token is tried only when no items are loaded. The reply, with errors
            // mapped by ResponseMapper.ERROR_TO_JSON_NULL, goes to FeedTokenHandler together with
            // the requested token for its fallback.
            String savedToken = AppComponent4.getInstance().getRemoteConfig().preferences.getString("last_home_feed_token", null);
            if (savedToken != null) {
                io.reactivex.Single offlineItems = HomefeedRequests.fetchHomefeedItems(page, savedToken, category, 0, followCategory)
                        .observeOn(io.reactivex.schedulers.Schedulers.computation())
                        .onErrorReturn(ResponseMapper.ERROR_TO_JSON_NULL);

                return offlineItems.flatMapObservable(new FeedTokenHandler(this, page, followCategory, savedToken, token));
            }
        }

        //we don't have any data saved, ask backend for data
        return fetchFromNetwork(page, token, followCategory);
    }

    public final io.reactivex.Observable<List<FeedItem>> fetchFromNetwork(int page, String token, boolean followCategory) {
        // The request is retried up to 3 times and then mapped by HomeFeedMapper type 0.
        // ObservableOnErrorReturn turns any remaining error into the error list from
        // HomeFeedMapper type 1.
        io.reactivex.Observable mainRequest = HomefeedRequests.fetchHomefeedItems(page, token, category, 20, followCategory)
                .retry(3L)
                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                .flatMapObservable(new HomeFeedMapper(this, page, 0));

        HomeFeedMapper fetchStoriesMapper = new HomeFeedMapper(this, page, 1);

        return new io.reactivex.internal.operators.observable.ObservableOnErrorReturn<>(mainRequest, fetchStoriesMapper);
    }

    public final io.reactivex.Observable<List<FeedItem>> fetchOffline(int page) {
        // BackgroundTask.task5 is a static task that runs on subscription. Errors are not handled
        // here; FeedTokenHandler adds TokenResetFallback around this stream.
        BackgroundTask task = BackgroundTask.task5;
        io.reactivex.Observable<List<FeedItem>> mainRequest = new io.reactivex.internal.operators.single.SingleFromCallable<>(task)
                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                .flatMapObservable(new HomeFeedMapper(this, page, 2));

        return mainRequest;
    }

    @Override
    public io.reactivex.Observable<List<FeedItem>> loadItems() {
        // Further pages load as page 1 from lastToken.
        return fetchPage(1, lastToken, false);
    }

    @Override
    public HashMap<String, String> getParams() {
        return new LatestByAllParams(this);
    }

    @Override
    public boolean isExhausted() {
        // Offline, the feed ends once a cache exists; online, once an empty or
        // failed page 1 set needsReload.
        return (!NetworkUtils.isConnected() && cacheAvailable) || needsReload;
    }

    @Override
    public io.reactivex.Observable<List<FeedItem>> loadArticleDetails(List<FeedItem> items) {
        // The details from BaseFeed are passed on through BranchingMapper.
        io.reactivex.Observable<List<FeedItem>> source = super.loadArticleDetails(items);
        return source.flatMap(new BranchingMapper(this, items));
    }

    @Override
    public void reset() {
        needsReload = false;
        firstToken = lastToken = null;
        previousSection = currentSection = null;
        firstSection = null;
    }

    /** Starts over: the next load begins again at the server's newest page. */
    public void refresh() {
        reset();
    }

    @Override
    public String getKey() {
        return "topnews";
    }
}
