/*
 * Wraps another feed and keeps an offline copy of its articles in the SQLite articles table, keyed
 * by the cache file name used as collection id. The constructor installs a ProfileFeedListener as
 * the wrapped feed's progress listener, so each page that feed reports reaches notifyProgress and
 * then saveArticles. Online, loading is delegated to the wrapped feed. Offline, items come from a
 * RequestTask callable converted by the wrapped feed, and a successful load sets cacheLoaded,
 * which lets isExhausted end paging. The key, article details, reset and service are forwarded to
 * the wrapped feed.
 */
package app.feed2;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.DataStorageHelper;
import com.evsanor.pressreader.android.core.Service;

import app.article2.Article;
import app.catalog.db.BookCatalogTable;
import app.common.NetworkUtils;
import app.di.AppComponent4;
import app.dispatch2.RequestTask;
import app.items.FeedItem;
import app.status.ResponseMapper;
import app.tasks.BackgroundTask;

import java.io.IOException;
import java.util.List;

import json.JsonUtils;
import app.article.parsing.ArticleParser;

public final class CachedFeedProvider<T extends BaseFeed> extends BaseFeed {

    public final T provider;
    public final BookCatalogTable databaseCache;
    public final String cacheFileName;
    /**
     * This flag is set only by a successful offline load, and reset does not clear it. After the
     * first offline load, isExhausted therefore stays true whenever the device is offline.
     */
    public boolean cacheLoaded;

    public CachedFeedProvider(T provider, String cacheFileName) {
        super(provider.service);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cacheFileName, "cacheFileName");
        this.provider = provider;
        this.cacheFileName = cacheFileName;
        DataStorageHelper helper = AppComponent4.getInstance().pressReaderCore;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(helper, "getInstance().pressReaderCore");
        databaseCache = new BookCatalogTable(helper);

        // Without this hook, pages fetched by the wrapped feed would never reach the database. The
        // listener's apply forwards each (articles, page, totalPages) report to notifyProgress.
        provider.progressListener = new ProfileFeedListener(this, 0);
    }

    /**
     * Each element's Data or data member is parsed, and the raw element JSON is inserted with the
     * article name and the collection id. Elements that fail to parse or insert are skipped. The
     * loop stops at the first parsed article with no text blocks. For example, the array [ok,
     * unparsable, no text, ok] stores only the first element.
     */
    public final void saveArticles(JsonArray articles) {
        BookCatalogTable databaseCache = this.databaseCache;
        String cacheFileName = this.cacheFileName;
        kotlin.jvm.internal.Intrinsics.checkNotNull(articles);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cacheFileName, "collectionId");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(articles, "json");
        // All inserts share one transaction, which is committed by setTransactionSuccessful. If an
        // exception escapes before that call, endTransaction in finally rolls the inserts back.
        SQLiteDatabase database = databaseCache.databaseHelper.getDatabase();
        database.beginTransaction();
        try {
            for (JsonElement element : articles) {
                try {
                    Article article = ArticleParser.parseArticle(JsonUtils.getMember(element, "Data", "data").getAsJsonObject());
                    if (!article.textBlocks.isEmpty()) {
                        ContentValues values = new ContentValues();
                        values.put("article_id", article.name);
                        values.put("collection_id", cacheFileName);
                        values.put("article_json", element.toString());
                        database.insertOrThrow("articles", null, values);
                        continue;
                    }
                } catch (Throwable e) {
                    continue;
                }
                // This line is reached only when an article parsed but has no text blocks, and it
                // abandons the rest of the page.
                break;
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public String getKey() {
        String viewType = provider.getKey();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(viewType, "provider.viewType");
        return viewType;
    }

    /**
     * Offline, paging ends once cached data has loaded; otherwise the wrapped provider
     * decides.
     */
    @Override
    public boolean isExhausted() {
        return !NetworkUtils.isConnected() && cacheLoaded || provider.isExhausted();
    }

    @Override
    public io.reactivex.Observable<List<FeedItem>> loadArticleDetails(List<FeedItem> data) {
        io.reactivex.Observable<List<FeedItem>> removeProxyLinks = provider.loadArticleDetails(data);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(removeProxyLinks, "provider.onDataReady(data)");
        return removeProxyLinks;
    }

    @Override
    public io.reactivex.Observable<List<FeedItem>> loadItems() {
        io.reactivex.Observable<List<FeedItem>> data;
        // Connectivity is checked on every call. Offline, the wrapped feed converts the
        // RequestTask result, ProfileFeedListener.accept sets cacheLoaded on success, and errors
        // are mapped through ERROR_TO_EMPTY_LIST instead of failing the stream.
        if (!NetworkUtils.isConnected()) {
            data = provider.wrapArticles(new io.reactivex.internal.operators.single.SingleFromCallable<>(new RequestTask(this)))
                    .doOnSuccess(new ProfileFeedListener(this, 1))
                    .onErrorReturn(ResponseMapper.ERROR_TO_EMPTY_LIST)
                    .toObservable();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(data, "provider.convertToFlowObjects(loadFromCache()).doOnSuccess { isCacheLoaded = true; }\n            .onErrorReturn { emptyList() }.toObservable()");
        } else {
            // Online, the wrapped feed loads normally, and its pages reach the database through
            // the progress listener.
            data = provider.loadItems();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(data, "{\n            provider.data\n        }");
        }
        return data;
    }

    @Override
    public void notifyProgress(JsonArray data, int page, int totalPages) {
        try {
            if (false) {
                throw (IOException) null;
            }
            // The whole reported page is saved; page and totalPages play no part.
            saveArticles(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean removeArticle(Article article) {
        // Removal runs through BackgroundTask on the io scheduler. The method returns true without
        // waiting for the removal to finish.
        new io.reactivex.internal.operators.single.SingleFromCallable<>(new BackgroundTask(this, article)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
        return true;
    }

    @Override
    public void reset() {
        // Only the wrapped feed is rewound; cacheLoaded keeps its value.
        provider.reset();
    }

    @Override
    public void setService(Service s) {
        // Both this wrapper and the wrapped feed receive the new service, so the two stay in step.
        service = s;
        provider.setService(s);
    }
}
