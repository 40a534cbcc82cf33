/*
 * Rx mapper with six behaviours, chosen by the constructor's argument type, which sets kind and
 * target. Kind 0 appends a newly created collection to collections_cache. Kind 1 turns a vote
 * reply into like count, hate count and vote. Kinds 2 and 3 fill follower or profile results from
 * a paged JSON reply. Kind 4 wraps a collection source's result in a Single. Kind 5 decides, for
 * each error, whether to wait and retry or to fail.
 */
package app.content;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Function;
import android.text.TextUtils;
import app.article.card.ProfilesResult;
import app.collections.CommentThreadAdapter;
import app.collections.ui2.FollowersResult;
import app.collections2.CollectionSource;
import app.di.AppComponent4;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import json.JsonUtils;
import io.reactivex.Flowable;
import io.reactivex.Single;
import reactive.RetryPolicy;
import social.ProfileSummary;
import app.files.FileUtils;

public final class ResultMapper implements Function {
    public final int kind;
    public final Object target;

    public ResultMapper(RetryPolicy retryPolicy) {
        this.kind = 5;
        this.target = retryPolicy;
    }

    public ResultMapper(ProfilesResult profilesResult) {
        this.kind = 3;
        this.target = profilesResult;
    }

    public ResultMapper(CommentThreadAdapter.CommentTarget commentTarget) {
        this.kind = 1;
        this.target = commentTarget;
    }

    public ResultMapper(CollectionSource collectionSource) {
        this.kind = 4;
        this.target = collectionSource;
    }

    public ResultMapper(CollectionsCache collectionsCache) {
        this.kind = 0;
        this.target = collectionsCache;
    }

    public ResultMapper(FollowersResult followersResult) {
        this.kind = 2;
        this.target = followersResult;
    }

    @Override
    public final Object apply(Object obj) throws IOException {
        switch (this.kind) {
            case 0:
                CollectionsCache collectionsCache = (CollectionsCache) this.target;
                Collection collection = (Collection) obj;
                Objects.requireNonNull(collectionsCache);
                // The cache file must already exist; the new entry is appended and the whole file
                // is rewritten.
                JsonElement parse = new JsonParser().parse(FileUtils.readAll(AppComponent4.getInstance().appContext.openFileInput("collections_cache")).toString());
                JsonArray asJsonArray = parse.getAsJsonArray();
                Objects.requireNonNull(collection);
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("type", Integer.valueOf(collection.collectionType));
                jsonObject.addProperty("name", collection.displayName);
                jsonObject.addProperty("isPublic", Boolean.valueOf(collection.isPublic));
                // A saved collection gets its server id. One created offline gets offline_id
                // instead, which updateCollection matches later. With neither, the entry has no
                // id.
                if (!TextUtils.isEmpty(collection.key)) {
                    jsonObject.addProperty("id", collection.key);
                } else {
                    Long offlineId = collection.offlineId;
                    if (offlineId != null) {
                        jsonObject.addProperty("offline_id", offlineId);
                    }
                }
                asJsonArray.add(jsonObject);
                collectionsCache.writeCache(parse, "collections_cache");
                return parse;
            case 1:
                CommentThreadAdapter.CommentTarget commentTarget = (CommentThreadAdapter.CommentTarget) this.target;
                JsonObject asJsonObject = ((JsonElement) obj).getAsJsonObject();
                // Each lookup is passed the comment's current count as well as the field name. The
                // vote cast comes last, giving for example {12, 3, vote}.
                return new int[]{JsonUtils.getIntValue(asJsonObject, "LikeItVotes", commentTarget.comment.likeVotes), JsonUtils.getIntValue(asJsonObject, "HateItVotes", commentTarget.comment.hateVotes), commentTarget.vote};
            case 2:
                FollowersResult followersResult = (FollowersResult) this.target;
                JsonElement jsonElement = (JsonElement) obj;
                Objects.requireNonNull(followersResult);
                JsonObject asJsonObject2 = jsonElement.getAsJsonObject();
                // Total minus OtherCount: Total 10 and OtherCount 3 give 7. Items are appended to
                // the existing list, so repeated pages add up.
                followersResult.total = asJsonObject2.get("Total").getAsInt() - asJsonObject2.get("OtherCount").getAsInt();
                Iterator<JsonElement> it = asJsonObject2.getAsJsonArray("Items").iterator();
                while (it.hasNext()) {
                    followersResult.items.add(new ProfileSummary(it.next()));
                }
                return Boolean.TRUE;
            case 3:
                ProfilesResult profilesResult = (ProfilesResult) this.target;
                JsonElement jsonElement2 = (JsonElement) obj;
                Objects.requireNonNull(profilesResult);
                JsonObject asJsonObject3 = jsonElement2.getAsJsonObject();
                profilesResult.total = asJsonObject3.get("Total").getAsInt();
                Iterator<JsonElement> it2 = asJsonObject3.getAsJsonArray("Items").iterator();
                while (it2.hasNext()) {
                    profilesResult.items.add(new ProfileSummary(it2.next()));
                }
                // Returns the whole accumulated list, not only this page's items.
                return profilesResult.items;
            case 4:
                // Returns a Single, so this kind fits a flatMap step.
                return Single.just(((CollectionSource) this.target).toResult((List) obj));
            default:
                RetryPolicy retryPolicy = (RetryPolicy) this.target;
                Throwable throwable = (Throwable) obj;
                Intrinsics.checkNotNullParameter(retryPolicy, "this$0");
                Intrinsics.checkNotNullParameter(throwable, "throwable");
                // Each error counts as one try. While the count is below minRetries every error is
                // retried. After that, retries stop at maxRetries or on an error that is not of
                // the retryOn type. Example: with min 1, max 3 and retryOn IOException, two
                // IOExceptions each wait delayMillis and the third fails. A different first error
                // gives a count of 1 >= 1 and fails at once.
                retryPolicy.retries++;
                if (retryPolicy.retries >= retryPolicy.minRetries && (retryPolicy.retries >= retryPolicy.maxRetries || !retryPolicy.retryOn.isInstance(throwable))) {
                    int bufferSize = Flowable.bufferSize();
                    return Flowable.error(throwable);
                }
                return Flowable.timer(retryPolicy.delayMillis, TimeUnit.MILLISECONDS);
        }
    }
}
