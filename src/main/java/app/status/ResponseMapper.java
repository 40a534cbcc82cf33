/*
 * Acts as one stateless RxJava Function shared by many streams, where the kind held by each static
 * instance selects the mapping that apply performs. Some kinds parse a JSON element or a Result
 * into app types. Others turn a Throwable into an empty or neutral value so a stream can continue.
 * One wraps image info in an Optional, one returns a Single that uploads a file, and one extracts
 * user info from an event.
 */
package app.status;


import api.CloudUploadClient;

import app.content2.EmptyArticleChecker;

import catalog.ImageInfo;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.core.net.RestRequest;

import app.common.Optional;
import app.common.Result;

import app.dispatch.ActionDispatcher;

import app.events2.ServiceUserInfoChangedEvent;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import app.social.CollectionList;

import app.catalog.mapping.BranchingMapper;

public final class ResponseMapper implements Function {
    /**
     * Kinds 0 to 9 match the switch cases; ACCOUNT_MAPPER's 10, like any larger kind, reaches the
     * default branch.
     */
    public static final ResponseMapper STATUS_PARSER = new ResponseMapper(0);
    public static final ResponseMapper ERROR_TO_ARTICLE_CHECKER = new ResponseMapper(1);
    public static final ResponseMapper ISSUE_DATES_MAPPER = new ResponseMapper(2);
    public static final ResponseMapper IMAGE_INFO_TO_OPTIONAL = new ResponseMapper(3);
    public static final ResponseMapper JSON_ARRAY_PARSER = new ResponseMapper(4);
    public static final ResponseMapper ERROR_TO_EMPTY_LIST = new ResponseMapper(5);
    public static final ResponseMapper ERROR_TO_JSON_NULL = new ResponseMapper(6);
    public static final ResponseMapper JSON_TO_ARTICLE_CHECKER = new ResponseMapper(7);
    public static final ResponseMapper FILE_UPLOADER = new ResponseMapper(8);
    public static final ResponseMapper ERROR_TO_EMPTY_MAP = new ResponseMapper(9);
    public static final ResponseMapper ACCOUNT_MAPPER = new ResponseMapper(10);
    // Selects which mapping apply() performs.
    public final int kind;

    public ResponseMapper(int i) {
        this.kind = i;
    }

    @Override
    public final Object apply(Object obj) throws IOException {
        Object obj3 = null;
        switch (this.kind) {
            case 0:
                JsonElement jsonElement = (JsonElement) obj;
                Intrinsics.checkNotNullParameter(jsonElement, "result");
                // The status stays UNKNOWN unless the element is a JSON object with a "status"
                // key. An array or an object without that key yields UNKNOWN, and a non-numeric
                // status makes getAsInt throw.
                OnboardingState status = OnboardingState.UNKNOWN;
                if (jsonElement.isJsonObject()) {
                    JsonObject asJsonObject = jsonElement.getAsJsonObject();
                    if (asJsonObject.has("status")) {
                        status = OnboardingState.Companion.fromValue(asJsonObject.get("status").getAsInt());
                    }
                }
                return status;
            case 1:
                Throwable error = (Throwable) obj;
                return new EmptyArticleChecker();
            case 2:
                Result result = (Result) obj;
                Intrinsics.checkNotNullParameter(result, "it");
                // Each CatalogItem becomes an IssueDateInfo while withValue keeps the rest of the
                // Result. A Result holding two items comes back holding two IssueDateInfo, and a
                // null list comes back as EmptyList.
                Iterable iterable = (List) result.getValue();
                if (iterable != null) {
                    // The list is presized to the source's size, or 10 when the iterable is not a
                    // Collection.
                    ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                    obj3 = list;
                    for (CatalogItem item : (Iterable<CatalogItem>) iterable) {
                        list.add(new IssueDateInfo(item));
                    }
                }
                return result.withValue(obj3 == null ? EmptyList.INSTANCE : obj3);
            case 3:
                ImageInfo imageInfo = (ImageInfo) obj;
                Intrinsics.checkNotNullParameter(imageInfo, "mh");
                // The null check above means the Optional built here is never empty.
                return Optional.ofNullable(imageInfo);
            case 4:
                JsonElement jsonElement2 = (JsonElement) obj;
                Intrinsics.checkNotNullParameter(jsonElement2, "it");
                // getAsJsonArray throws IllegalStateException when the element is not an array.
                return CollectionList.parseCollections(jsonElement2.getAsJsonArray(), true);
            case 5:
                Intrinsics.checkNotNullParameter((Throwable) obj, "it");
                return EmptyList.INSTANCE;
            case 6:
                Throwable jsonError = (Throwable) obj;
                return JsonNull.INSTANCE;
            case 7:
                String str = (String) obj;
                return new Gson().fromJson(str, EmptyArticleChecker.class);
            case 8:
                File file = (File) obj;
                Intrinsics.checkNotNullParameter(file, "file");
                CloudUploadClient cloudUploadClient = new CloudUploadClient();
                Single single;
                // With a valid cached token the file is uploaded at once. Otherwise a form-encoded
                // token request is posted, STORE_ACCESS_TOKEN stores the token on success, and
                // BranchingMapper continues to the upload. In both cases the Single is lazy.
                if (cloudUploadClient.hasValidToken()) {
                    single = cloudUploadClient.uploadFile(CloudUploadClient.accessToken, file);
                } else {
                    RestRequest request = new RestRequest("https://login.microsoftonline.com:443/", null, CloudUploadClient.tokenUrl);
                    request.contentType = "application/x-www-form-urlencoded; charset=UTF-8";
                    request.body = CloudUploadClient.credentialsBody;
                    // This request is the one that obtains the token, so it is sent without the
                    // app's own authentication.
                    request.authRequired = false;
                    request.isTokenParam = true;
                    Single response = request.post();
                    ActionDispatcher storeAccessToken = ActionDispatcher.STORE_ACCESS_TOKEN;
                    Single tokenSource = response.doOnSuccess(storeAccessToken);
                    BranchingMapper mapper = new BranchingMapper(cloudUploadClient, file);
                    single = tokenSource.flatMap(mapper);
                }
                return single;
            case 9:
                Throwable mapError = (Throwable) obj;
                // Each error yields a fresh, empty HashMap.
                return new HashMap<>(0);
            default:
                ServiceUserInfoChangedEvent serviceUserInfoChangedEvent = (ServiceUserInfoChangedEvent) obj;
                Intrinsics.checkNotNullParameter(serviceUserInfoChangedEvent, "it");
                // Passes on the service's user info carried by the event.
                return serviceUserInfoChangedEvent.service.userInfo;
        }
    }
}
