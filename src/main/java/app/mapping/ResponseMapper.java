/*
 * Bundles small RxJava Function steps into one class: each of the 31 shared constants is a
 * ResponseMapper whose kind selects one switch branch in apply. Most branches turn a Gson
 * JsonElement into a model such as a string member, an article, a stamp, a profile, image info, a
 * provider map or a list. Others change stream shapes (a List into an Observable, an Optional into
 * an empty Completable) or swap a Throwable for an empty fallback. Some map a 3-D Secure
 * completion or status into account data or a result. apply casts its argument without checking,
 * so each constant fits only where its branch's input type arrives.
 */
package app.mapping;

import android.text.TextUtils;
import android.util.SparseArray;

import app.article2.Stamp;

import app.common.LocalizationInfo;
import app.common.Optional;
import app.common.Result;

import app.dispatch2.RequestTask;

import app.events2.SollaViaCompleted;

import app.social.CollectionList;
import app.social.ProfileInfo;

import api.AccountApi;
import api.ArticleApi;
import api.HomefeedRequests;

import analytics2.AnalyticProfile;

import auth.external.ExternalSystem;

import catalog.ImageInfo;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.core.net.SollaViaService;
import com.evsanor.pressreader.android.registration.RegistrationUtils;

import xml.Config;

import social.FollowInfo;

import app.article.parsing.ArticleParser;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import kotlin.collections.EmptyList;

import json.JsonUtils;

import mg.ErrorResponse;
import mg.RequestBuilder;

import io.reactivex.functions.Function;

public final class ResponseMapper implements Function {
    /**
     * Suggested opinions: an "Items" array with its "Total" (or a bare array) as an OpinionList.
     */
    public static final Function<JsonElement, app.social.OpinionList> suggestedOpinionsMapper = json -> {
        JsonArray items = json.isJsonArray() ? json.getAsJsonArray() : JsonUtils.getArray(json, "Items");
        // A null items array gives count 0 and an empty list.
        int count = items != null ? items.size() : 0;
        // A bare array has no Total, so total equals count; e.g. a bare array of 3 gives count 3
        // and total 3, while an object passes count to getInt as its fallback.
        int total = json.isJsonArray() ? count : JsonUtils.getInt(json, "Total", count);
        app.social.OpinionList opinions = new app.social.OpinionList(count, total, 0);
        if (items != null) {
            for (JsonElement item : items) {
                opinions.add(new opinion.Opinion(item.getAsJsonObject()));
            }
        }
        return opinions;
    };

    /**
     * Kind 29 (IMAGE_REQUEST) has no case of its own and runs the default branch.
     */
    public static final ResponseMapper CONFIRM_3DS_TO_RESULT = new ResponseMapper(0);
    public static final ResponseMapper INSTANCE = new ResponseMapper(1);
    public static final ResponseMapper LIST_TO_STREAM = new ResponseMapper(2);
    public static final ResponseMapper CONFIG_TO_REQUEST = new ResponseMapper(3);
    public static final ResponseMapper TO_COMPLETE = new ResponseMapper(4);
    public static final ResponseMapper analyticProfilesMapper = new ResponseMapper(5);
    public static final ResponseMapper articleDateMapper = new ResponseMapper(6);
    public static final ResponseMapper PARSE_ARTICLE = new ResponseMapper(7);
    public static final ResponseMapper urlMapper = new ResponseMapper(8);
    public static final ResponseMapper PARSE_IMAGE_INFO = new ResponseMapper(9);
    public static final ResponseMapper LIST_TO_OBSERVABLE = new ResponseMapper(10);
    public static final ResponseMapper PAIR_FIRST = new ResponseMapper(11);
    public static final ResponseMapper GET_ITEMS = new ResponseMapper(12);
    public static final ResponseMapper GET_ITEMS_ALT = new ResponseMapper(13);
    public static final ResponseMapper PARSE_3DS_STATUS = new ResponseMapper(14);
    public static final ResponseMapper PROVIDER_MAP = new ResponseMapper(15);
    public static final ResponseMapper TOKEN = new ResponseMapper(16);
    public static final ResponseMapper idMapper = new ResponseMapper(17);
    public static final ResponseMapper PARSE_PROFILE_INFO = new ResponseMapper(18);
    public static final ResponseMapper PARSE_CIDS = new ResponseMapper(19);
    public static final ResponseMapper GET_LOCALIZED_VALUE = new ResponseMapper(20);
    public static final ResponseMapper imageIdMapper = new ResponseMapper(21);
    public static final ResponseMapper PARSE_FOLLOW_INFO = new ResponseMapper(22);
    public static final ResponseMapper EMPTY_LIST_ON_ERROR = new ResponseMapper(23);
    public static final ResponseMapper emptyBookOnError = new ResponseMapper(24);
    public static final ResponseMapper TO_UNIT = new ResponseMapper(25);
    public static final ResponseMapper emptyMapOnError = new ResponseMapper(26);
    public static final ResponseMapper articleListMapper = new ResponseMapper(27);
    public static final ResponseMapper ERROR_RESPONSE = new ResponseMapper(28);
    public static final ResponseMapper IMAGE_REQUEST = new ResponseMapper(29);
    public static final ResponseMapper PAGE_SETS_MAPPER = new ResponseMapper(30);
    /**
     * Selects the branch of apply; fixed at construction.
     */
    public final int kind;

    public ResponseMapper(int i2) {
        this.kind = i2;
    }

    @Override
    public final Object apply(Object obj) throws IOException {
        switch (this.kind) {
            // Sets only the email, as a marker: "ok" when the completion reports success, null
            // otherwise.
            case 0:
                SollaViaCompleted result3ds = (SollaViaCompleted) obj;
                Intrinsics.checkNotNullParameter(result3ds, "result3ds");
                AccountApi.AccountData accountData = new AccountApi.AccountData();
                accountData.email = result3ds.isSuccess ? "ok" : null;
                return accountData;
            case 1:
                SparseArray sparseArray = (SparseArray) obj;
                Intrinsics.checkNotNullParameter(sparseArray, "it");
                return RegistrationUtils.buildBillingInfo(sparseArray);
            // Emits each list element in order; case 10 does the same after a null check.
            case 2:
                return io.reactivex.Observable.fromIterable((List) obj);
            // The RequestTask runs only when the returned Single is subscribed, not when this
            // mapper is applied.
            case 3:
                return new io.reactivex.internal.operators.single.SingleFromCallable<>(new RequestTask((Config) obj));
            // The Optional's content is ignored; the result completes at once, so only the arrival
            // of an upstream value matters.
            case 4:
                Optional optional = (Optional) obj;
                return io.reactivex.internal.operators.completable.CompletableEmpty.INSTANCE;
            case 5:
                JsonElement jsonElement = (JsonElement) obj;
                ArrayList arrayList = new ArrayList();
                // A non-array input yields an empty list instead of failing; each array element
                // goes through the profile parser.
                if (jsonElement.isJsonArray()) {
                    Iterator<JsonElement> it = jsonElement.getAsJsonArray().iterator();
                    while (it.hasNext()) {
                        arrayList.add(AnalyticProfile.ProfileParser.parse(it.next()));
                    }
                }
                return arrayList;
            case 6:
                // Builds a Stamp from CID and IssueDate; a blank date, or one that doesn't match
                // yyyy-MM-dd'T'HH:mm:ss, e.g. a date without its time part, leaves date unset
                // because the parse error is swallowed.
                JsonElement jsonElement2 = (JsonElement) obj;
                List<ArticleApi.ArticleKey> list = ArticleApi.pendingRequests;
                JsonObject asJsonObject = jsonElement2.getAsJsonObject();
                Stamp stamp = new Stamp();
                JsonUtils.getInt(asJsonObject, "ArticleNumber");
                stamp.text = JsonUtils.getString(asJsonObject, "CID");
                String issueDate = JsonUtils.getString(asJsonObject, "IssueDate");
                if (!TextUtils.isEmpty(issueDate)) {
                    try {
                        // A formatter is made per call, so no SimpleDateFormat instance is shared
                        // between threads; with no zone in the pattern, the time is read in the
                        // device's default time zone, and Locale.US keeps parsing the same on
                        // every device locale.
                        stamp.date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(issueDate);
                    } catch (Throwable unused) {
                    }
                }
                return stamp;
            case 7:
                JsonElement jsonElement3 = (JsonElement) obj;
                List<ArticleApi.ArticleKey> list2 = ArticleApi.pendingRequests;
                return ArticleParser.parseArticle(jsonElement3.getAsJsonObject());
            case 8:
                // A missing "url" member makes get return null, so getAsString throws.
                return ((JsonElement) obj).getAsJsonObject().get("url").getAsString();
            case 9:
                // Gson binds the JSON to ImageInfo by field names, using a new Gson each call.
                return new Gson().fromJson((JsonElement) obj, ImageInfo.class);
            case 10:
                List list3 = (List) obj;
                Intrinsics.checkNotNullParameter(list3, "it");
                return new io.reactivex.internal.operators.observable.ObservableFromIterable<>(list3);
            case 11:
                kotlin.Pair pair = (kotlin.Pair) obj;
                Intrinsics.checkNotNullParameter(pair, "it");
                // Keeps the first element of a kotlin Pair, cast to String.
                return (String) pair.getFirst();
            case 12:
                // Cases 12 and 13 both return the raw "items" member, which is null when absent.
                return ((JsonElement) obj).getAsJsonObject().get("items");
            case 13:
                return ((JsonElement) obj).getAsJsonObject().get("items");
            case 14:
                // Compares the status ignoring case: "pending" throws Pending3DSException,
                // "approved" gives Result.Loading(true, false), "declined" gives
                // Result.Loading(false, false), and any other value, e.g. "unknown", throws
                // IOException.
                JsonElement jsonElement4 = (JsonElement) obj;
                Intrinsics.checkNotNullParameter(jsonElement4, "jsonElement");
                String asString = jsonElement4.getAsJsonObject().get("status").getAsString();
                boolean isPending = kotlin.text.StringsKt.equals(asString, "pending", true);
                boolean isApproved = kotlin.text.StringsKt.equals(asString, "approved", true);
                boolean isDeclined = kotlin.text.StringsKt.equals(asString, "declined", true);
                if (isPending) {
                    throw new SollaViaService.Pending3DSException();
                } else if (isApproved) {
                    return new Result.Loading<>(Boolean.TRUE, false);
                } else {
                    if (isDeclined) {
                        return new Result.Loading<>(Boolean.FALSE, false);
                    }
                    throw new IOException();
                }
            case 15:
                JsonElement jsonElement5 = (JsonElement) obj;
                HashMap hashMap = new HashMap();
                // Each element is turned back into a string and read by Gson as an ExternalSystem;
                // the map is keyed by provider, so a later duplicate provider replaces the earlier
                // entry.
                Iterator<JsonElement> it2 = jsonElement5.getAsJsonArray().iterator();
                while (it2.hasNext()) {
                    ExternalSystem externalSystem = new Gson().fromJson(it2.next().toString(), ExternalSystem.class);
                    hashMap.put(externalSystem.provider, externalSystem);
                }
                return hashMap;
            case 16:
                JsonElement jsonElement6 = (JsonElement) obj;
                Object obj2 = HomefeedRequests.cacheLock;
                // Returns the "token" string, with "" as the default handed to getStringOrDefault.
                return JsonUtils.getStringOrDefault(jsonElement6, "token", "");
            case 17:
                return ((JsonElement) obj).getAsJsonObject().get("id").getAsString();
            case 18:
                return new ProfileInfo(((JsonElement) obj).getAsJsonObject());
            case 19:
                JsonElement jsonElement7 = (JsonElement) obj;
                Intrinsics.checkNotNullParameter(jsonElement7, "result");
                // A non-array result gives an empty list; otherwise each element must be an object
                // with a "CID" member, collected in array order.
                if (!jsonElement7.isJsonArray()) {
                    return EmptyList.INSTANCE;
                }
                JsonArray asJsonArray = jsonElement7.getAsJsonArray();
                Intrinsics.checkNotNullExpressionValue(asJsonArray, "result.asJsonArray");
                Iterable<JsonElement> iterable = asJsonArray;
                ArrayList arrayList2 = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10));
                for (JsonElement jsonElement8 : iterable) {
                    arrayList2.add(jsonElement8.getAsJsonObject().get("CID").getAsString());
                }
                return arrayList2;
            case 20:
                return ((LocalizationInfo) obj).active;
            case 21:
                return ((JsonElement) obj).getAsJsonObject().get("ImageId").getAsString();
            case 22:
                return FollowInfo.parse(((JsonElement) obj).getAsJsonObject().get("info"));
            // Cases 23, 24 and 26 replace any Throwable with an empty value: 23 and 24 wrap theirs
            // in a Single, which fits onErrorResumeNext, while 26 returns a bare HashMap, which
            // fits onErrorReturn.
            case 23:
                Intrinsics.checkNotNullParameter((Throwable) obj, "it");
                return new io.reactivex.internal.operators.single.SingleJust<>(EmptyList.INSTANCE);
            case 24:
                Intrinsics.checkNotNullParameter((Throwable) obj, "it");
                // Every one of the 18 fields at its default: an empty Book.
                Book book = new Book();
                return new io.reactivex.internal.operators.single.SingleJust<>(book);
            case 25:
                Intrinsics.checkNotNullParameter((JsonElement) obj, "it");
                // Drops the JSON and returns Unit, so only the arrival of a response is passed on.
                return Unit.INSTANCE;
            case 26:
                Intrinsics.checkNotNullParameter((Throwable) obj, "it");
                return new HashMap();
            case 27:
                JsonElement jsonElement9 = (JsonElement) obj;
                Intrinsics.checkNotNullParameter(jsonElement9, "it");
                // Parses a JSON array into a CollectionList with the flag true; non-array input
                // throws.
                return CollectionList.parseCollections(jsonElement9.getAsJsonArray(), true);
            case 28:
                Throwable throwable = (Throwable) obj;
                // Any Throwable becomes a new ErrorResponse; the error itself is not kept.
                return new ErrorResponse();
            case 30:
                // Each element of the array becomes an Issue, in array order.
                ArrayList<app.social.Issue> pageSets = new ArrayList<>();
                for (JsonElement pageSet : ((JsonElement) obj).getAsJsonArray()) {
                    pageSets.add(new app.social.Issue(pageSet));
                }
                return pageSets;
            default:
                // Reached by kind 29 and any unlisted kind: the string becomes the value of an
                // image-type request builder.
                String str = (String) obj;
                RequestBuilder.ImageBuilder imageBuilder = new RequestBuilder.ImageBuilder();
                imageBuilder.setType("image");
                imageBuilder.setValue(str);
                return imageBuilder;
        }
    }
}
