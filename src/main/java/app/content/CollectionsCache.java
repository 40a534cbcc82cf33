/*
 * Keeps the user's collections as JSON in the app-private file collections_cache and serves them
 * online or offline. When online, getCollections fetches from the server and writes the reply
 * through CollectionsCacheConsumer. When offline it reads the file, or gives an empty array if
 * there is no file. The constructor also refetches and rewrites the file for each ServicePair the
 * event bus posts that passes the service filter. updateCollection and ResultMapper edit the same
 * file in place. Per-user temporary collections use separate files with an age limit, and
 * findOfflineActionId queues changes made offline.
 */
package app.content;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.operators.single.SingleJust;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.single.SingleDoOnSuccess;
import io.reactivex.internal.operators.completable.CompletableFromSingle;
import io.reactivex.functions.BiConsumer;
import io.reactivex.Completable;
import android.database.Cursor;
import android.text.TextUtils;
import app.article2.Article;
import app.bundles.ServiceTask;
import app.common.NetworkUtils;
import app.di.AppComponent4;
import app.events2.ServicePair;
import app.library.parser.AppCallbacks;
import app.offline.db.OfflineActionDbAdapter;
import app.styles.CacheReader;
import app.tasks.Clock;
import api.CallbackAdapter;
import api.CollectionRequests;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import json.JsonUtils;
import io.reactivex.Single;
import offline.action.AddArticleToCollectionAction;
import offline.action.OfflineAction;
import bus.EventBus;
import app.files.FileUtils;
import kotlin.jvm.internal.Intrinsics;

public class CollectionsCache {
    public CollectionsCache() {
        // Consumer kind 0 handles each ServicePair that passes the filter, on the io scheduler.
        EventBus.INSTANCE.ofType(ServicePair.class).filter(AppCallbacks.SERVICE_FILTER).observeOn(Schedulers.io()).subscribe(new CollectionsCacheConsumer(this, 0));
    }

    /**
     * A maxAge of 0 means the file never expires. Otherwise an expired file is deleted and
     * reported as not fresh. For example, lastModified 1000, maxAge 60000 and time 61000 give
     * 61000 <= 61000, so the file is deleted.
     */
    public static boolean isFileFresh(String fileName, long maxAge) {
        File streamPath = AppComponent4.getInstance().appContext.getFileStreamPath(fileName);
        if (streamPath.exists()) {
            if (maxAge != 0 && streamPath.lastModified() + maxAge <= Clock.now()) {
                streamPath.delete();
                return false;
            }
            return true;
        }
        return false;
    }

    public Completable loadCollectionIds(Service service, Article article, Set<Collection> set) {
        // Online, the article's collection ids are sent at once. Offline, an
        // AddArticleToCollectionAction is queued, and the Completable wrapper drops its row id.
        if (NetworkUtils.isConnected()) {
            return CollectionRequests.setArticleCollections(service, article.getFirstTitle(), Collection.collectIds(set));
        }
        return new CompletableFromSingle<>(findOfflineActionId(service, new AddArticleToCollectionAction(article.getFirstTitle(), set)));
    }

    /**
     * Reads the whole cache and finds the first entry that matches the collection; updater may
     * then change the array or the entry. The file is rewritten only when a match exists, but the
     * parsed array is returned either way. The cache file must already exist, since openFileInput
     * throws otherwise.
     */
    public final JsonArray updateCollection(Collection collection, BiConsumer<JsonArray, JsonElement> updater) throws Exception {
        JsonElement parse = new JsonParser().parse(FileUtils.readAll(AppComponent4.getInstance().appContext.openFileInput("collections_cache")).toString());
        JsonArray asJsonArray = parse.getAsJsonArray();
        // An empty or null key means the collection was created offline and has no server id yet.
        boolean isEmpty = TextUtils.isEmpty(collection.key);
        Iterator<JsonElement> it = asJsonArray.iterator();
        JsonElement jsonElement = null;
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            JsonElement next = it.next();
            // collections without a server id are matched by their offline id
            if (isEmpty) {
                if (collection.offlineId.longValue() == JsonUtils.getLongValue(next.getAsJsonObject(), "offline_id")) {
                    jsonElement = next;
                    break;
                }
            } else if (collection.key.equals(JsonUtils.getStringValue(next.getAsJsonObject(), "id"))) {
                jsonElement = next;
                break;
            }
        }
        if (jsonElement != null) {
            updater.accept(asJsonArray, jsonElement);
            writeCache(asJsonArray, "collections_cache");
        }
        return asJsonArray;
    }

    public Single<JsonElement> fetchArticleCollections(Service service, String articleId) {
        return new RestRequest(service, String.format("v1/articles/%s/collections/", articleId)).get();
    }

    public Single<JsonElement> getCollections(Service service) {
        if (NetworkUtils.isConnected()) {
            // Consumer kind 1 writes each successful reply to collections_cache, so the offline
            // branch can serve it later.
            return new SingleDoOnSuccess<>(CollectionRequests.fetchUserCollections(service), new CollectionsCacheConsumer(this, 1));
        } else if (isFileFresh("collections_cache", 0)) {
            return readFromCache("collections_cache");
        } else {
            // With no cache file, an empty JSON array is returned instead of an error.
            ArrayList collections = new ArrayList<>();
            JsonArray jsonArray = new JsonArray();
            jsonArray.addAll(JsonUtils.toJsonElements(collections));
            return new SingleJust<>(jsonArray);
        }
    }

    public Single<JsonElement> getTemporaryCollections(Service service, String userId, long maxAge, boolean refresh) {
        // Each user gets a separate file; user 42 uses collections_temporary_cache_42.
        String cacheName = Intrinsics.stringPlus("collections_temporary_cache_", userId);
        // A maxAge of 0 turns the cache off, so the server is always asked. The flag and the file
        // name are handed to the success callback.
        boolean cacheEnabled = maxAge != 0;
        if (!cacheEnabled || !isFileFresh(cacheName, maxAge)) {
            return CollectionRequests.fetchCollectionsForUser(service, userId, refresh).doOnSuccess(new CallbackAdapter(this, cacheEnabled, cacheName));
        }
        return readFromCache(cacheName);
    }

    public final Single<JsonElement> readFromCache(String fileName) {
        return new SingleFromCallable<>(new CacheReader(fileName));
    }

    public final void writeCache(JsonElement jsonElement, String fileName) throws IOException {
        // Mode 0 opens the private file for overwriting, so the new JSON replaces the whole cache.
        FileOutputStream stream = AppComponent4.getInstance().appContext.openFileOutput(fileName, 0);
        stream.write(jsonElement.toString().getBytes());
        stream.close();
    }

    /** Queues the action for sending when back online: the same as findOfflineActionId. */
    public final Single<Long> send(Service service, OfflineAction offlineAction) {
        return findOfflineActionId(service, offlineAction);
    }

    /**
     * Queues the action offline, replacing its stored row when one exists, and gives its row id.
     * The action id stays null if no row exists or the action_id column is missing; the cursor is
     * always closed.
     */
    public final Single<Long> findOfflineActionId(Service service, OfflineAction offlineAction) {
        Cursor cursor = OfflineActionDbAdapter.findAction(service, offlineAction);
        Long actionId = null;
        if (cursor != null) {
            // Only the first matching row is used.
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex("action_id");
                if (columnIndex >= 0) {
                    actionId = cursor.getLong(columnIndex);
                }
            }
            cursor.close();
        }
        // The lookup above runs at call time. The id, possibly null, is handed to ServiceTask,
        // which runs only when the Single is subscribed.
        return new SingleFromCallable<>(new ServiceTask(actionId, service, offlineAction));
    }
}
