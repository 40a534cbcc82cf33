/*
 * Bundles nine Callable bodies into one class, chosen by the kind given to the constructor and
 * exposed as the shared instances task0–task8. call() returns an untyped result. The work covers
 * registering the default device, reloading subscriptions from every service, building a Campaign
 * from a fixed JSON literal, and deactivating app settings. It also covers returning the
 * default-filter catalog through an LRU cache and reading cached JSON or text from app-private
 * files. Several kinds do blocking network or file work inside call(), while the subscription kind
 * posts its UI updates to the main Handler.
 */
package app.authorization;

import android.content.Context;

import app.catalog.filter.CatalogCache;
import app.di.AppComponent4;
import app.dispatch.Logger;
import app.social.Campaign;
import app.subscription.SubscriptionDao;
import app.subscription.SubscriptionManager;
import app.subscription.SubscriptionXmlListener;
import app.tasks.UiRunnable;
import app.tasks2.DispatchRunnable;
import androidx.collection.LruCache;
import catalog.Category;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.net.HttpRequestHelper;
import com.evsanor.pressreader.android.oem.Main;
import json.JsonUtils;
import model.SubscriptionRecord;
import app.resources.ScreenUtils;
import app.files.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class BackgroundTask implements Callable {

    /**
     * One instance per kind. kind is the only field and is final, so each instance can be reused
     * for any number of calls.
     */
    public static final BackgroundTask
            task0 = new BackgroundTask(0),
            task1 = new BackgroundTask(1),
            task2 = new BackgroundTask(2),
            task3 = new BackgroundTask(3),
            task4 = new BackgroundTask(4),
            task5 = new BackgroundTask(5),
            task6 = new BackgroundTask(6),
            task7 = new BackgroundTask(7),
            task8 = new BackgroundTask(8);
    /** The categories of the default catalog filter, cached (kind 4). */
    public static final BackgroundTask catalogTask = task4;
    /**
     * Values 0–7 select their own branch. Any other value, including 8, reads the profile header
     * cache.
     */
    public final int kind;

    @Override
    public final Object call() throws Exception {
        Object result;
        JsonObject payload;
        switch (kind) {
            case 0:
                result = AppComponent4.getInstance().getAuthManager().registerDefaultDevice();
                break;
            case 1:
                SubscriptionDao dao = SubscriptionManager.dao;
                // A loading notice is posted to the main thread before any network request starts.
                ScreenUtils.getMainHandler().post(UiRunnable.subscriptionsLoading);
                // A snapshot taken before the sync, so updateSyncState can compare the old list
                // with the new one.
                List<SubscriptionRecord> previous = SubscriptionManager.getAllSubscriptions();
                // Each service is handled on its own: an exception is logged and the loop moves on
                // to the next service. An exception thrown before deleteByService leaves that
                // service's stored records as they were.
                for (Service service : (ArrayList<Service>) (ArrayList) SubscriptionManager.repository.getServices()) {
                    try {
                        ArrayList<SubscriptionRecord> loaded = new ArrayList<>();
                        HttpRequestHelper request = new HttpRequestHelper("get-subscriptions", false, false);
                        request.extraXml = "<subscription-type>All</subscription-type>";
                        // Every subscription element in the response goes to a listener that holds
                        // this service and the list to fill.
                        request.responseElement.getChild("subscription").setStartElementListener(new SubscriptionXmlListener(service, loaded));
                        request.sendRequest(service, null, 3000, 30000);
                        // Delete-then-save replaces only this service's records, and only after
                        // the request returned. An empty response therefore clears them.
                        SubscriptionManager.dao.deleteByService(service);
                        SubscriptionManager.dao.saveAll(loaded);
                    } catch (Exception e) {
                        Logger.error("IxnoTor", e);
                    }
                }
                List<SubscriptionRecord> current = SubscriptionManager.getAllSubscriptions();
                SubscriptionManager.updateSyncState(previous, current);
                // The merged list is posted to the main thread and also returned to the caller.
                ScreenUtils.getMainHandler().post(new DispatchRunnable(current));
                result = current;
                break;
            case 2:
                // A fixed campaign JSON literal, parsed and normalized below with no network call.
                String json = "{\n    \"campaignId\": 16815165,\n    \"giftItem\": {\n        \"giftType\": 1,\n        \"key\": \"9d16:20180501\",\n        \"claimKey\": \"9d16:20180501\",\n        \"cid\": \"9d16\",\n        \"issueKey\": \"9d162018050100000000001001\",\n        \"issueDate\": \"2018-05-01T00:00:00\",\n        \"firstPage\": {\n            \"width\": 567,\n            \"height\": 774\n        }\n    },\n    \"owner\": {\n        \"profileId\": \"DemoReader\",\n        \"nickname\": \"DemoReader\",\n        \"photoUrl\": \"social/photo?photoid=demo-photo-id\",\n        \"enAccountNumber\": \"demo-account-id\"\n    },\n    \"user\": {\n        \"claimed\": false,\n        \"hasAccess\": false,\n        \"following\": false,\n        \"canManage\": false,\n        \"canShare\": true\n    },\n    \"offer\": {\n        \"logoImageId\": \"gifts-images/517214ea-2d4a-4637-a8a4-197301566692\",\n        \"text\": \"Please follow us on PressReader and receive a gift\",\n        \"motto\": null\n    },\n    \"theme\": {\n        \"cover\": {\n            \"fileId\": null\n        },\n        \"colors\": {\n            \"background\": \"#ecb29c\",\n            \"text\": null,\n            \"buttons\": \"#7814df\"\n        }\n    },\n    \"claims\": {\n        \"remaining\": 9\n    },\n    \"status\": 40,\n    \"videoAd\": {\n        \"provider\": \"YouTube\",\n        \"parameters\": {\n            \"videoId\": \"Wdnk8F7nXIc\"\n        },\n        \"minWatchingTime\": 10\n    },\n    \"placement\": {\n        \"homeFeed\": true,\n        \"articleLanding\": true,\n        \"ownerChannel\": true\n    }\n}";
                JsonObject campaignJson = (new JsonParser()).parse(json).getAsJsonObject();
                JsonUtils.normalize(campaignJson);
                result = new Campaign(campaignJson);
                break;
            case 3:
                int requestCode = Main.NO_RESULT_CODE;
                // This is the only effect of this kind. It returns Unit so callers still get a
                // non-null result.
                AppComponent4.getInstance().getAppSettings().setActive(false);
                result = kotlin.Unit.INSTANCE;
                break;
            case 4:
                CatalogCache catalogCache = CatalogCache.getInstance();
                // The lock covers the lookup, the load and the put. Two calls of this kind
                // therefore cannot both load the default catalog while the first result is still
                // cached.
                synchronized(catalogCache.issueCache) {
                    LruCache<NewspaperFilter, List<Category>> issueCache = catalogCache.issueCache;
                    NewspaperFilter filter = CatalogCache.DEFAULT_FILTER;
                    List newspapers = issueCache.get(filter);
                    // An empty cached list counts as a miss, so an empty catalog is loaded again
                    // on every call.
                    if (newspapers == null || newspapers.isEmpty()) {
                        newspapers = catalogCache.repository.loadNewspapers(filter, false, false);

                        try {
                            catalogCache.issueCache.put(filter, newspapers);
                        } catch (IllegalStateException e) {
                            catalogCache.issueCache.remove(CatalogCache.DEFAULT_FILTER);
                        }
                    }

                    // A new list is returned, so changes a caller makes to it do not reach the
                    // cached list.
                    result = new ArrayList(newspapers);
                }
                break;
            case 5:
                Context context = AppComponent4.getInstance().appContext;
                // The home feed cache is required: if the file is absent, openFileInput throws
                // FileNotFoundException and call() passes it on. The related-stories cache is
                // optional and is checked for first.
                StringBuilder homeFeedData = FileUtils.readStream(context.openFileInput("homefeed_cache"));
                StringBuilder relatedStories = null;
                File statusFile = context.getFileStreamPath("related_stories_cache");
                if (statusFile != null && statusFile.exists()) {
                    relatedStories = FileUtils.readStream(context.openFileInput("related_stories_cache"));
                }

                JsonParser parser = new JsonParser();
                JsonElement json2 = parser.parse(homeFeedData.toString());
                // The result has the shape {items: [...], relatedStories: [...]}, with
                // relatedStories an empty array when its file is absent. Both files must hold JSON
                // arrays, or getAsJsonArray throws.
                payload = new JsonObject();
                payload.add("items", json2.getAsJsonArray());
                if (relatedStories != null) {
                    JsonParser parserRelated = new JsonParser();
                    JsonElement jsonRelated = parserRelated.parse(relatedStories.toString());
                    payload.add("relatedStories", jsonRelated.getAsJsonArray());
                } else {
                    payload.add("relatedStories", new JsonArray());
                }

                result = payload;
                break;
            case 6:
                // A constant acknowledgement object, {"ok": true}.
                JsonObject json3 = new JsonObject();
                json3.addProperty("ok", true);
                result = json3;
                break;
            case 7:
                // Returns the post draft cache as raw text, without parsing it.
                result = FileUtils.readStream(AppComponent4.getInstance().appContext.openFileInput("post_draft_cache")).toString();
                break;
            default:
                // This branch serves kind 8 and any unknown kind. It returns the parsed profile
                // header cache as whatever JsonElement type the file holds.
                JsonParser headerParser = new JsonParser();
                Context appContext = AppComponent4.getInstance().appContext;
                String statusFileContentLocal = FileUtils.readStream(appContext.openFileInput("profile_header_cache")).toString();
                JsonElement statusJson = headerParser.parse(statusFileContentLocal);
                result = statusJson;
        }

        return result;
    }

    public BackgroundTask(int kind) {
        this.kind = kind;
    }
}
