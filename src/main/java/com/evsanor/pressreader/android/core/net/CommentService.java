/*
 * Exposes the article comment endpoints as RxJava Single or Completable calls built on
 * RestRequest: direct link, delete, post, abuse report and vote. Each method builds a request for
 * a service path, sets a form, JSON or query payload, and returns the request's result. Where
 * callers need a domain type, the result is mapped, for example to a CommentThread.
 */
package com.evsanor.pressreader.android.core.net;

import io.reactivex.internal.operators.completable.CompletableFromSingle;
import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.Completable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import app.welrizo.ResultMapper;
import app.social.CommentThread;
import kotlin.jvm.internal.Intrinsics;
import app.util.Values;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class CommentService {
    /**
     * Maps the abuse action codes 0 to 4 to the reason text that reportAbuse sends; the field is
     * public and can be changed.
     */
    public static SparseArray<String> abuseReasons = new SparseArray<>();

    static {
        abuseReasons.put(0, "Spam");
        abuseReasons.put(1, "Unlawful");
        abuseReasons.put(2, "Harassment");
        abuseReasons.put(3, "Indecent");
        abuseReasons.put(4, "Irrelevant");
    }


    public static Single<String> getDirectLink(Service service, String articleId, String baseUrl) {
        RestRequest request = new RestRequest(service, String.format("v1/articles/%s/directlink/", articleId));
        // The articleId is inserted into the path as given, and the reply is mapped by a
        // ResultMapper built from baseUrl and 1.
        return request.get().map(new ResultMapper(baseUrl, 1));
    }

    public static Single<JsonElement> deleteComment(Service service, String issueID, String artID, String commentID) {
        // The three ids are inserted into the form body as given, without URL encoding.
        String query = String.format(Locale.US, "issueId=%s&articleId=%s&postId=%s", issueID, artID, commentID);
        RestRequest request = new RestRequest(service, "articlecomments/DeleteComment");
        request.contentType = "application/x-www-form-urlencoded; charset=UTF-8";
        request.body = query;
        return request.post();
    }

    public static Single<CommentThread> postComment(final Service service, String action, String issueID, String parentID, String artID,
                                                         String title, String desc, String opened, String voted, String customData) {
        // The subject and text are form-encoded, so a space becomes + and & becomes %26, while the
        // ids are inserted as given.
        String query = String.format(Locale.US, "issueId=%s&articleId=%s&subject=%s&text=%s", issueID, artID, URLEncoder.encode(title), URLEncoder.encode(desc));
        // parentPostId is sent only when parentID is non-null.
        if (parentID != null) query = query + "&parentPostId=" + parentID;
        SimpleDateFormat dateFormat = Values.DATE_FORMAT;
        if(!TextUtils.isEmpty(customData)) {
            // customData is appended raw, so it must already be in form
            // encoding.
            query = Intrinsics.stringPlus(query, customData);
        }
        // Opinion fields are sent only when opened and voted are both non-null; the opinion text
        // is encoded and the id is not.
        if (opened != null && voted != null) {
            query = query + "&opinionText=" + URLEncoder.encode(opened) + "&opinionId=" + voted;
        }
        // The action becomes the last path segment and so selects the comment endpoint.
        RestRequest request = new RestRequest(service, Intrinsics.stringPlus("articlecomments/", action));
        request.body = query;
        request.contentType = "application/x-www-form-urlencoded; charset=UTF-8";
        return request.post().map(new Function() {
            @Override
            public Object apply(Object jsonResponse) throws Exception {
                // The reply has to be a JSON object; otherwise getAsJsonObject throws and the
                // Single fails.
                final JsonObject jResult = ((JsonElement)jsonResponse).getAsJsonObject();
                final CommentThread thread = new CommentThread();
                thread.load(service, jResult);
                return thread;
            }
        });
    }

    public static Completable reportAbuse(Service service, String artId, String postId, int action) {
        RestRequest request = new RestRequest(service, "articlecomments/AbuseReport");
        JsonObject body = new JsonObject();
        body.addProperty("commentId", postId);
        body.addProperty("articleId", artId);
        // Only codes 0 to 4 have reason text in abuseReasons.
        body.addProperty("action", abuseReasons.get(action));
        request.setBody(body);
        // The reply body is discarded, and only completion or the error reaches the caller.
        return new CompletableFromSingle<>(request.post());
    }

    public static Single<JsonElement> voteForPost(Service service, String issueID, String postID, int action) {
        RestRequest request = new RestRequest(service, "articlecomments/VoteForPost");
        // Null ids are sent as empty parameters, and the vote is sent as the decimal text of
        // action.
        request.uriBuilder.appendQueryParameter("issueId", issueID == null ? "" : issueID);
        request.uriBuilder.appendQueryParameter("postId", postID == null ? "" : postID);
        final String val = String.valueOf(action);
        request.uriBuilder.appendQueryParameter("vote", val == null ? "" : val);
        return request.get();
    }
}
