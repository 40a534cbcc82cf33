/*
 * Gathers per-service RxJava Function steps in one class: each instance holds a Service and an int
 * kind, and apply runs the switch branch that kind selects, casting its argument to the type that
 * branch expects. Branches wrap payment results for 3-D Secure handling and chain follow-up
 * requests for collections, publication owners, issue info and status submission. Others write
 * fetched data back into shared state: the service's user info and trial eligibility, the stored
 * user info, the newspapers table, the StatusHolder singleton and events on the EventBus. Kind 1
 * feeds each list element into a new instance of kind 2, and kind 13 chains through
 * ResponseMapper.articleListMapper.
 */
package app.mapping;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.catalog.db.FavoriteToggleTask;

import app.auth.DataFetcher;

import app.article.card.PageSetViewHolder;

import app.article2.IssueCollectionsMapper;

import app.gallery.ContactPresenter;

import app.welrizo.ProfileResultMapper;

import app.dispatch.Logger;

import app.di.AppComponent4;

import com.evsanor.pressreader.android.core.catalog.CatalogManager;

import app.payment.DqResponseWithOptional3ds;

import app.events2.SollaViaCompleted;
import app.events2.NewspapersUpdated;
import app.events2.ServiceHolder;
import app.events2.ServiceUserInfoChangedEvent;

import app.social.CollectionList;
import app.social.ConfigHolder;
import app.social.Issue;

import app.status.OnboardingState;
import app.status.StatusHolder;

import app.tasks.BackgroundTask;

import api.AccountApi;
import api.CallbackAdapter;
import api.CatalogApi;
import api.CollectionRequests;

import catalog.CacheEntry;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.net.IssueRequests;
import com.evsanor.pressreader.android.core.net.PageSetApi;
import com.evsanor.pressreader.android.publications.model.FeaturedContent;
import com.evsanor.pressreader.android.publications.model.FeaturedContentRecommendedResponse;
import com.evsanor.pressreader.android.view.model.UserInfo;

import bus.EventBus;

import kotlin.jvm.internal.Intrinsics;

import app.storage.ServiceStore;

import io.reactivex.schedulers.Schedulers;

import json.JsonUtils;

import kotlin.collections.EmptyList;

import io.reactivex.functions.Function;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import io.reactivex.Single;

import social.ProfileSummary;

import service.ArticleCache;

public final class ServiceResultMapper implements Function {
    /**
     * Chooses the branch of apply; any value above 14 reaches the default branch.
     */
    public final int kind;
    /**
     * Shared by reference, so kinds 4 and 9 change fields that every other holder of this Service
     * sees.
     */
    public final Service service;

    @Override
    public final Object apply(Object obj) throws Exception {
        JsonElement jsonElement;
        ArrayList<String> arrayList = null;
        // Zero is the value kind 11 uses to clear the featured flag and order.
        Integer num = 0;
        switch (kind) {
            case 0:
                // The pending flag is true only when email equals "pending" exactly, e.g. "ok" or
                // null gives false; the service name and the account's language and country codes
                // travel with the result.
                Service service2 = service;
                AccountApi.AccountData accountData = (AccountApi.AccountData) obj;
                Intrinsics.checkNotNullParameter(service2, "$service");
                Intrinsics.checkNotNullParameter(accountData, "result");
                return new DqResponseWithOptional3ds<>(accountData, Intrinsics.areEqual(accountData.email, "pending"), service2.getName(), accountData.languageCode, accountData.countryCode, false);
            case 1:
                Service service3 = service;
                List list = (List) obj;
                Intrinsics.checkNotNullParameter(service3, "$to");
                Intrinsics.checkNotNullParameter(list, "it");
                // Runs kind 2 for every string in the list through flatMap and keeps only
                // completion, dropping any items; an error from any element fails the whole
                // Completable.
                return new io.reactivex.internal.operators.observable.ObservableIgnoreElementsCompletable<>(new io.reactivex.internal.operators.observable.ObservableFromIterable<>(list).flatMap(new ServiceResultMapper(service3, 2)));
            case 2:
                Service service4 = service;
                String str = (String) obj;
                Intrinsics.checkNotNullParameter(service4, "$to");
                Intrinsics.checkNotNullParameter(str, "it");
                // The callable runs on whichever thread subscribes, as no subscribeOn is applied;
                // only the success callback to the CallbackAdapter moves to the computation
                // scheduler.
                FavoriteToggleTask widgetHelper = new FavoriteToggleTask(26);
                BackgroundTask backgroundTask = new BackgroundTask(widgetHelper, str);
                Single request = new io.reactivex.internal.operators.single.SingleFromCallable<>(backgroundTask).observeOn(Schedulers.computation());
                io.reactivex.Single subscribeWithCallback = new io.reactivex.internal.operators.single.SingleDoOnSuccess<>(request, new CallbackAdapter(widgetHelper, service4, true));
                io.reactivex.Completable singleWrapper = new io.reactivex.internal.operators.completable.CompletableFromSingle<>(subscribeWithCallback);
                // The completion is handed on as an empty observable.
                return singleWrapper.toObservable();
            case 3:
                Service service5 = service;
                List<Issue> list2 = (List) obj;
                // A HashSet drops duplicate ids, e.g. issues with ids a, a and b request two ids
                // in one batch; IssueCollectionsMapper then maps the batch result together with
                // the original list.
                HashSet hashSet = new HashSet();
                for (Issue issue : list2) {
                    hashSet.add(issue.id);
                }
                return PageSetApi.getCollectionsBatch(service5, hashSet).map(new IssueCollectionsMapper(list2, 0));
            case 4:
                Service service6 = this.service;
                JsonElement jsonElement2 = (JsonElement) obj;
                // The user info is stored under the service id and set on the service before the
                // event is posted, so listeners reading either one see the new value.
                UserInfo userInfo = new UserInfo(null, null, jsonElement2.getAsJsonObject());
                ServiceStore.saveUserInfo(service6.serviceId, userInfo.toJson());
                service6.userInfo = userInfo;
                EventBus.Companion.events.post(new ServiceUserInfoChangedEvent(service6));
                return userInfo;
            case 5:
                Service service7 = this.service;
                ProfileSummary profileSummary = (ProfileSummary) obj;
                Intrinsics.checkNotNullParameter(service7, "$service");
                Intrinsics.checkNotNullParameter(profileSummary, "profile");
                // Fetches the profile's collections with the flag true, then maps them through a
                // ContactPresenter built from the profile.
                return CollectionRequests.fetchCollectionsForUser(service7, profileSummary.profileId, true).map(new ContactPresenter(profileSummary));
            case 6:
                Service service8 = this.service;
                JsonElement jsonElement3 = (JsonElement) obj;
                Intrinsics.checkNotNullParameter(service8, "$service");
                ArrayList arrayList2 = new ArrayList();
                // Null or non-array input gives an empty list.
                if (jsonElement3 != null && jsonElement3.isJsonArray()) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
                    JsonArray asJsonArray = jsonElement3.getAsJsonArray();
                    // An empty array returns the empty list without entering the do-while, which
                    // needs at least one element.
                    if (!(asJsonArray == null || asJsonArray.size() <= 0)) {
                        int i = 0;
                        do {
                            JsonObject asJsonObject = asJsonArray.get(i).getAsJsonObject();
                            boolean parsed = false;
                            CacheEntry cacheEntry = new CacheEntry();
                            try {
                                cacheEntry.name = asJsonObject.getAsJsonPrimitive("cid").getAsString();
                                // An absent "w", "h" or "d" key makes get return null, so this
                                // throws inside the try and the item is logged and dropped, like
                                // any other parse error.
                                if (!asJsonObject.get("w").isJsonNull()) {
                                    cacheEntry.pageCount = asJsonObject.getAsJsonPrimitive("w").getAsInt();
                                }
                                if (!asJsonObject.get("h").isJsonNull()) {
                                    cacheEntry.rank = asJsonObject.getAsJsonPrimitive("h").getAsInt();
                                }
                                if (!asJsonObject.get("d").isJsonNull()) {
                                    String asString = asJsonObject.getAsJsonPrimitive("d").getAsString();
                                    Intrinsics.checkNotNullExpressionValue(asString, "jsonItem.getAsJsonPrimitive(\"d\").asString");
                                    // Dashes are removed before parsing as yyyyMMdd, so values in
                                    // either yyyyMMdd or yyyy-MM-dd form parse.
                                    cacheEntry.date = simpleDateFormat.parse(kotlin.text.StringsKt.replace(asString, "-", "", false));
                                }
                                // Each entry records the owning service id in its size field.
                                cacheEntry.size = service8.serviceId;
                                parsed = true;
                            } catch (Throwable throwable) {
                                Logger.error("CatalogService", throwable);
                            }
                            // Items that failed to parse are skipped
                            if (parsed) {
                                arrayList2.add(cacheEntry);
                            }
                            i++;
                        } while (i < asJsonArray.size());
                        return arrayList2;
                    }
                }
                return arrayList2;
            case 7:
                Service service9 = service;
                CatalogItem catalogItem = (CatalogItem) obj;
                Intrinsics.checkNotNullParameter(service9, "$service");
                Intrinsics.checkNotNullParameter(catalogItem, "newspaper");
                String str2 = catalogItem.cid;
                Intrinsics.checkNotNullExpressionValue(str2, "newspaper.cid");
                // A failed owner lookup becomes an empty CollectionList(0, 0), so one newspaper's
                // error does not end the stream; the result is then mapped through a
                // ContactPresenter built from the newspaper.
                return new io.reactivex.internal.operators.observable.ObservableMap<>(CatalogApi.getPublicationOwnerDetails(service9, str2).onErrorReturnItem(new CollectionList(0, 0)).toObservable(), new ContactPresenter(catalogItem));
            case 8:
                Service service10 = service;
                // A successful subscription change posts ServiceHolder and returns "OK"; a failed
                // one throws, so the stream ends in an error.
                if (((SollaViaCompleted) obj).isSuccess) {
                    EventBus.Companion.events.post(new ServiceHolder(service10));
                    return "OK";
                }
                throw new Exception("Unable to change subscription");
            case 9:
                // The parsed eligibility is stored on the service and also returned.
                return this.service.trialEligibility = new Gson().fromJson((JsonElement) obj, TrialEligibilityResponse.class);
            case 10:
                Service service11 = service;
                OnboardingState status2 = (OnboardingState) obj;
                Intrinsics.checkNotNullParameter(service11, "$to");
                Intrinsics.checkNotNullParameter(status2, "it");
                // The StatusHolder singleton must already exist, or checkNotNull throws; it is
                // updated before submission, so the local status changes even if the submission
                // later fails.
                StatusHolder statusHolder = StatusHolder.instance;
                Intrinsics.checkNotNull(statusHolder);
                statusHolder.update(status2);
                return new io.reactivex.internal.operators.completable.CompletableFromSingle<>(new ArticleCache(28).submitStatus(status2, service11));
            case 11:
                Service service12 = service;
                FeaturedContentRecommendedResponse featuredContentRecommendedResponse = (FeaturedContentRecommendedResponse) obj;
                Intrinsics.checkNotNullParameter(service12, "$service");
                Intrinsics.checkNotNullParameter(featuredContentRecommendedResponse, "response");
                app.catalog.db.NewspaperDao catalogManager = AppComponent4.getInstance().getCatalogManager();
                Iterable<FeaturedContent.FeaturedContentPublication> items = featuredContentRecommendedResponse.getItems();
                // Null items leave the cid list null, so only the clearing update runs; otherwise
                // cids keep the response order.
                if (items != null) {
                    arrayList = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(items, 10));
                    for (FeaturedContent.FeaturedContentPublication featuredContentPublication : items) {
                        arrayList.add(featuredContentPublication.getData().getCid());
                    }
                }
                Objects.requireNonNull(catalogManager);
                SQLiteDatabase database = AppComponent4.getInstance().pressReaderCore.getDatabase();
                // updated stays false when there is no database or the transaction throws, so
                // NewspapersUpdated is posted only after a committed change.
                boolean updated = false;
                if (database != null) {
                    // Clear the featured flags of the service, then mark the recommended titles in order
                    try {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("title_is_featured", num);
                        contentValues.put("featured_order_num", num);
                        database.beginTransaction();
                        database.update("newspapers", contentValues, "service_id=?", new String[]{String.valueOf(service12.serviceId)});
                        if (arrayList != null) {
                            // The flag is set once and kept in the reused ContentValues while only
                            // the order changes per row, e.g. cids x and y get orders 1 and 2.
                            contentValues.put("title_is_featured", (Integer) 1);
                            int order = 1;
                            for (String str3 : arrayList) {
                                contentValues.put("featured_order_num", Integer.valueOf(order));
                                database.update("newspapers", contentValues, "cid=? AND service_id=?", new String[]{str3, String.valueOf(service12.serviceId)});
                                order++;
                            }
                        }
                        database.setTransactionSuccessful();
                        updated = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // endTransaction commits only if setTransactionSuccessful ran; an
                        // exception rolls back the clearing update as well.
                        database.endTransaction();
                    }
                }
                if (updated) {
                    EventBus.Companion.events.post(new NewspapersUpdated());
                }
                // The response is returned unchanged in a Single whether or not the database was
                // updated.
                return new io.reactivex.internal.operators.single.SingleJust<>(featuredContentRecommendedResponse);
            case 12:
                Service service13 = service;
                Boolean bool = (Boolean) obj;
                Intrinsics.checkNotNullParameter(service13, "$service");
                Intrinsics.checkNotNullParameter(bool, "it");
                // true gives an empty list at once; false fetches with DataFetcher kind 9 on the
                // io scheduler.
                if (bool.booleanValue()) {
                    return new io.reactivex.internal.operators.single.SingleJust<>(EmptyList.INSTANCE);
                }
                return new io.reactivex.internal.operators.single.SingleFromCallable<>(new DataFetcher(service13, 9)).subscribeOn(Schedulers.io());
            case 13:
                Service service14 = service;
                String str4 = (String) obj;
                Intrinsics.checkNotNullParameter(service14, "$service");
                Intrinsics.checkNotNullParameter(str4, "profileId");
                // Fetches the profile's collections, parses them with
                // ResponseMapper.articleListMapper, then maps the parsed list through
                // ProfileResultMapper kind 3 with the profile id.
                return CollectionRequests.fetchCollectionsForUser(service14, str4, true).map(ResponseMapper.articleListMapper).map(new ProfileResultMapper(str4, 3));
            case 14:
                JsonElement jsonElement4 = (JsonElement) obj;
                ConfigHolder configHolder = new ConfigHolder();
                jsonElement = jsonElement4;
                // Reads the page-view debounce timeout, the image download URL and a radio URL
                // into a ConfigHolder.
                configHolder.configVersion = JsonUtils.getInt(jsonElement, "config.analytics.PageViewDebounceTimeout");
                configHolder.serviceKey = JsonUtils.getStringOrDefault(jsonElement, "config.imageServer.download.url", "");
                configHolder.serviceKey = JsonUtils.getStringOrDefault(jsonElement, "config.imageServer.download.url", "");
                // The radio URL is base URL + lower-cased provider id + "/", e.g. base B and
                // provider "Abc" give B + "abc/"; toLowerCase uses the default locale.
                configHolder.cachedKey = JsonUtils.getStringOrDefault(jsonElement, "config.radio.baseUrl", "") + JsonUtils.getStringOrDefault(jsonElement, "config.radio.providerId", "").toLowerCase() + "/";
                configHolder.configName = this.service.getName();
                return configHolder;
            default:
                Service service15 = service;
                JsonElement jsonElement5 = (JsonElement) obj;
                int defaultIndex = PageSetViewHolder.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(service15, "$service");
                Intrinsics.checkNotNullParameter(jsonElement5, "jsonElement");
                // Requests issue info for the "issue" string member of the JSON object; a missing
                // member throws.
                return IssueRequests.getIssueInfo(service15, jsonElement5.getAsJsonObject().get("issue").getAsString());
        }
    }

    /**
     * The service comes first and the kind second, the reverse of ActivityResultHandler's
     * context-then-kind order.
     */
    public ServiceResultMapper(Service service2, int i) {
        this.kind = i;
        service = service2;
    }
}
