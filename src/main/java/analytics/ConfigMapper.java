/*
 * Implements one RxJava Function whose behaviour is picked by the index given at construction, so
 * a single class serves thirty different map steps in reactive chains. apply switches on index.
 * Some branches turn Gson JSON into model objects, and some are error fallbacks that return empty
 * collections. Others build Completables, Singles or Observables for later chaining, and a few act
 * on shared app state such as the service manager or the selected image URL. Callers use the
 * public static instances, picking the one whose branch matches their input type, because each
 * branch casts its argument without checking it.
 */
package analytics;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.internal.operators.single.SingleJust;

import analytics2.AnalyticProfile;
import analytics2.TrackerSession;

import android.text.TextUtils;

import api.ArticleApi;
import api.ImageUrlProvider;
import api.SubscriptionRequests;

import app.di.AppComponent4;
import app.events2.ServiceIdKey;
import app.events2.ServiceIdKeyAlt;
import app.social.Campaign;
import app.social.CollectionList;

import app.article.parsing.ArticleParser;

import books.access.BookAccessState;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPurchaseProduct;

import xml.Config;

import app.common.Optional;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import json.JsonUtils;

import kotlin.Pair;

import kotlin.collections.MapsKt;

import opinion.Opinion;

import io.reactivex.functions.Function;

import social.ProfileSummary;
import social.SocialInfo;

import io.reactivex.Completable;
import io.reactivex.internal.operators.completable.CompletableEmpty;
import io.reactivex.internal.operators.completable.CompletableError;

import io.reactivex.internal.operators.observable.ObservableFromIterable;

public final class ConfigMapper implements Function {
    /**
     * Shared instances, one per branch of apply; index 29 has no case of its own and falls into
     * the default branch.
     */
    public static final ConfigMapper mapper0 = new ConfigMapper(0);
    public static final ConfigMapper mapper1 = new ConfigMapper(1);
    public static final ConfigMapper mapper2 = new ConfigMapper(2);
    public static final ConfigMapper mapper3 = new ConfigMapper(3);
    public static final ConfigMapper mapper4 = new ConfigMapper(4);
    public static final ConfigMapper mapper5 = new ConfigMapper(5);
    public static final ConfigMapper mapper6 = new ConfigMapper(6);
    public static final ConfigMapper mapper7 = new ConfigMapper(7);
    public static final ConfigMapper mapper8 = new ConfigMapper(8);
    public static final ConfigMapper mapper9 = new ConfigMapper(9);
    public static final ConfigMapper mapper10 = new ConfigMapper(10);
    public static final ConfigMapper mapper11 = new ConfigMapper(11);
    public static final ConfigMapper mapper12 = new ConfigMapper(12);
    public static final ConfigMapper mapper13 = new ConfigMapper(13);
    public static final ConfigMapper mapper14 = new ConfigMapper(14);
    public static final ConfigMapper mapper15 = new ConfigMapper(15);
    public static final ConfigMapper mapper16 = new ConfigMapper(16);
    public static final ConfigMapper mapper17 = new ConfigMapper(17);
    public static final ConfigMapper mapper18 = new ConfigMapper(18);
    public static final ConfigMapper mapper19 = new ConfigMapper(19);
    public static final ConfigMapper mapper20 = new ConfigMapper(20);
    public static final ConfigMapper mapper21 = new ConfigMapper(21);
    public static final ConfigMapper mapper22 = new ConfigMapper(22);
    public static final ConfigMapper mapper23 = new ConfigMapper(23);
    public static final ConfigMapper mapper24 = new ConfigMapper(24);
    public static final ConfigMapper mapper25 = new ConfigMapper(25);
    public static final ConfigMapper mapper26 = new ConfigMapper(26);
    public static final ConfigMapper mapper27 = new ConfigMapper(27);
    public static final ConfigMapper mapper28 = new ConfigMapper(28);
    public static final ConfigMapper mapper29 = new ConfigMapper(29);
    /** Error fallbacks of the collection lists (an empty JSON array), and the sku check (any details found). */
    public static final ConfigMapper collectionsMapper = mapper14;
    public static final ConfigMapper userCollectionsMapper = mapper15;
    public static final ConfigMapper HAS_SKU_DETAILS = mapper28;
    /** Error fallback of the external sign-in systems map (an empty map). */
    public static final ConfigMapper FALLBACK = mapper17;
    /** Wraps a loaded collection list in a CollectionList titled from the app configuration. */
    public static final ConfigMapper COLLECTION_LIST_MAPPER = mapper29;
    /**
     * Selects the branch of apply and is fixed at construction, so an instance always performs the
     * same conversion.
     */
    public final int index;

    public ConfigMapper(int index) {
        this.index = index;
    }

    @Override
    public final Object apply(Object t) throws Exception {
        // Each case casts t to the type it expects, so an instance fed the wrong input type fails
        // with ClassCastException.
        switch (this.index) {
            case 0: {
                JsonElement jsonElement = (JsonElement) t;
                Intrinsics.checkNotNullParameter(jsonElement, "it");
                // A TypeToken subclass carries the generic map type, which a plain Class cannot
                // express because of erasure, so Gson can build a ServiceConfiguration for each
                // key.
                Type type = new EventConfigTypeToken().getType();
                Intrinsics.checkNotNullExpressionValue(type, "object : TypeToken<HashMap<String, ServiceConfiguration>>() {}.type");
                // Only the analyticsEvents member is read, and getAsJsonObject throws if the input
                // is not a JSON object.
                return (HashMap) new Gson().fromJson(jsonElement.getAsJsonObject().get("analyticsEvents"), type);
            }
            case 1:
                return new TrackerSession((AnalyticProfile) t);
            case 2:
                // Error fallback: any throwable becomes an empty map, so the chain continues
                // instead of failing.
                Intrinsics.checkNotNullParameter((Throwable) t, "it");
                return MapsKt.emptyMap();
            case 3: {
                ServiceIdKeyAlt serviceIdKeyAlt = (ServiceIdKeyAlt) t;
                Intrinsics.checkNotNullParameter(serviceIdKeyAlt, "it");
                // setService runs before save so that the saved state includes the change; the
                // same service is then passed downstream.
                AppComponent4.getInstance().getServiceManager().setService(serviceIdKeyAlt.service, false);
                AppComponent4.getInstance().getServiceManager().save();
                return serviceIdKeyAlt.service;
            }
            case 4: {
                ServiceIdKey serviceIdKey = (ServiceIdKey) t;
                Intrinsics.checkNotNullParameter(serviceIdKey, "it");
                // Same steps as case 3, for the other key type.
                AppComponent4.getInstance().getServiceManager().setService(serviceIdKey.service, false);
                AppComponent4.getInstance().getServiceManager().save();
                return serviceIdKey.service;
            }
            case 5: {
                Object value = ((Optional) t).value;
                String str;
                // A missing config gives an empty status, which fails the check below and produces
                // an error whose message is empty.
                if (value == null) {
                    str = "";
                } else {
                    str = ((Config) value).getChild("status").text;
                }
                Completable completable;
                // The prefix match ignores case: "OK" and "ok, saved" complete normally, while
                // "Failed" yields an error carrying "Failed" as its message.
                if (!TextUtils.isEmpty(str) && str.toLowerCase().startsWith("ok")) {
                    completable = CompletableEmpty.INSTANCE;
                } else {
                    RuntimeException error = new RuntimeException(str);
                    completable = new CompletableError(error);
                }
                return completable;
            }
            case 6: {
                JsonElement jsonElement = (JsonElement) t;
                ArrayList arrayList = new ArrayList<>();
                // Input that is not an array yields an empty list rather than an error.
                if (jsonElement.isJsonArray()) {
                    for (JsonElement jsonElement2 : jsonElement.getAsJsonArray()) {
                        arrayList.add(AnalyticProfile.ProfileParser.parse(jsonElement2));
                    }
                }
                return arrayList;
            }
            case 7:
                return AnalyticProfile.ProfileParser.parse((JsonElement) t);
            case 8: {
                final JsonElement jsonElement3 = (JsonElement) t;
                final List<ArticleApi.ArticleKey> pendingRequests = ArticleApi.pendingRequests;
                return ArticleParser.parseArticle(jsonElement3.getAsJsonObject());
            }
            case 9: {
                final JsonElement jsonElement4 = (JsonElement) t;
                final List<ArticleApi.ArticleKey> pendingRequests2 = ArticleApi.pendingRequests;
                // Only the first entry of the Articles array is parsed; an empty array makes
                // get(0) throw IndexOutOfBoundsException.
                return ArticleParser.parseArticle(jsonElement4.getAsJsonObject().getAsJsonArray("Articles").get(0).getAsJsonObject());
            }
            case 10:
                return ((JsonElement) t).getAsJsonArray();
            case 11: {
                final Pair pair = (Pair) t;
                Intrinsics.checkNotNullParameter(pair, "it");
                // The pair holds the title first and the JSON array second; the title is assigned
                // after parsing, so it replaces whatever title parseCollections left.
                final CollectionList collections = CollectionList.parseCollections(((JsonElement) pair.getSecond()).getAsJsonArray(), true);
                collections.title = (String) pair.getFirst();
                return collections;
            }
            case 12: {
                final JsonElement jsonElement5 = (JsonElement) t;
                Intrinsics.checkNotNullParameter(jsonElement5, "result");
                return new ProfileSummary(jsonElement5);
            }
            case 13: {
                List list = (List) t;
                ImageUrlProvider provider = ImageUrlProvider.instance;
                Intrinsics.checkNotNullParameter(list, "strings");
                // nextInt(size) gives an index from 0 to size-1, so a list of three URLs picks
                // index 0, 1 or 2 with equal odds; an empty list makes nextInt throw
                // IllegalArgumentException.
                String url = (String) list.get(new Random().nextInt(list.size()));
                // The chosen URL is stored in the shared selection before it is returned, so other
                // readers of selection see the same pick.
                ImageUrlProvider.selection.set(url);
                return url;
            }
            case 14: {
                Throwable thr = (Throwable) t;
                return new JsonArray();
            }
            case 15: {
                Throwable thr = (Throwable) t;
                return new JsonArray();
            }
            case 16:
                // get returns null for a missing Key member, which makes getAsString throw
                // NullPointerException; cases 18 and 20 behave the same way for url and id.
                return ((JsonElement) t).getAsJsonObject().get("Key").getAsString();
            case 17: {
                Throwable thr = (Throwable) t;
                return new HashMap<>();
            }
            case 18:
                return ((JsonElement) t).getAsJsonObject().get("url").getAsString();
            case 19: {
                final JsonObject asJsonObject = ((JsonElement) t).getAsJsonObject();
                // prepare is applied to the object before the Campaign is built from it, so the
                // constructor sees the prepared form.
                JsonUtils.prepare(asJsonObject);
                return new Campaign(asJsonObject);
            }
            case 20:
                return ((JsonElement) t).getAsJsonObject().get("id").getAsString();
            case 21: {
                JsonElement jsonElement = (JsonElement) t;
                // A null input yields null instead of an Opinion.
                if (jsonElement != null)
                    return new Opinion(jsonElement.getAsJsonObject());
                else return null;
            }
            case 22: {
                final JsonObject asJsonObject2 = ((JsonElement) t).getAsJsonObject();
                // Callers read the counts by position: index 0 is Vote, 1 is LikeItVotes and 2 is
                // HateItVotes.
                return new int[] { asJsonObject2.get("Vote").getAsInt(), asJsonObject2.get("LikeItVotes").getAsInt(), asJsonObject2.get("HateItVotes").getAsInt() };
            }
            case 23: {
                final JsonElement jsonElement3 = (JsonElement) t;
                // A JSON null maps to a default ProviderRef instead of going through Gson.
                if (jsonElement3.isJsonNull()) {
                    return new SubscriptionRequests.ProviderRef();
                }
                return (SubscriptionRequests.ProviderRef) new Gson().fromJson(jsonElement3, SubscriptionRequests.ProviderRef.class);
            }
            case 24: {
                final JsonElement jsonElement4 = (JsonElement) t;
                final JsonElement socialInfo = jsonElement4.getAsJsonObject().get("SocialInfo");
                // The summary is built from the nested SocialInfo member, not from the whole
                // object.
                final ProfileSummary profileSummary = new ProfileSummary(socialInfo);
                // The follow flag is read from the outer object through the dotted path given to
                // JsonUtils.getBoolean.
                profileSummary.followedByCurrentUser = JsonUtils.getBoolean(jsonElement4, "UserFollowers.IsFollowing");
                return profileSummary;
            }
            case 25: {
                final SocialInfo socialInfo2 = new SocialInfo();
                socialInfo2.parse((JsonElement) t);
                return socialInfo2;
            }
            case 26: {
                final List activeBooksProducts = (List) t;
                Intrinsics.checkNotNullParameter(activeBooksProducts, "activeBooksProducts");
                // Turns the list into an Observable that emits each product in order, ready to be
                // used inside a flatMap.
                return new ObservableFromIterable<>(activeBooksProducts);
            }
            case 27: {
                final List<BookPurchaseProduct> list2 = (List<BookPurchaseProduct>) t;
                Intrinsics.checkNotNullParameter(list2, "products");
                BookPurchaseProduct bookPurchaseProduct = null;
                // Picks the first product whose price is exactly 0.0f; with prices 4.99, 0.0, 0.0
                // the second product is chosen and the loop stops there.
                for (final BookPurchaseProduct next : list2) {
                    if (next.getPrice() == 0.0f) {
                        bookPurchaseProduct = next;
                        break;
                    }
                }
                SingleJust single;
                if (bookPurchaseProduct != null) {
                    single = new SingleJust<>(new BookAccessState.PurchaseAccess(bookPurchaseProduct));
                } else {
                    // When no product is free, including when the list is empty, the result is the
                    // shared empty no-access state.
                    single = new SingleJust<>(BookAccessState.NoAccess.Companion.getEMPTY());
                }
                return single;
            }
            case 28: {
                final Map map = (Map) t;
                Intrinsics.checkNotNullParameter(map, "skuInfo");
                // True when at least one sku entry was found.
                return !map.isEmpty();
            }
            default: {
                final List list = (List) t;
                Intrinsics.checkNotNullParameter(list, "it");
                final CollectionList collections2 = new CollectionList(list);
                // The title comes from the app configuration, not from the list.
                collections2.title = AppComponent4.getInstance().getAppConfiguration().collections.title;
                return collections2;
            }
        }
    }
}
