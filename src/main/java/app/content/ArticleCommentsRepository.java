/*
 * Gets an article's comment thread, records votes and reports abuse for comments. When the device
 * is online, getArticleComments requests the thread from the server's GetArticleThread endpoint
 * and maps the reply with ServiceResponseMapper. When offline, it builds the thread from
 * posted-comment rows queued in the offline_actions table for this service and article.
 * PostCommentCallable writes those rows, using the default service from the database field.
 * checkCommentsAccess sends the same request as the online path, without the mapper.
 */
package app.content;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.operators.single.SingleJust;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.SparseArray;
import app.article2.Article;
import app.bundles.ServiceTask;
import app.collections.CommentThreadAdapter;
import app.common.NetworkUtils;
import app.common.SearchViewModel;
import app.social.Comment;
import app.social.CommentThread;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.CommentService;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.core.net.ServiceResponseMapper;
import base.DbQuery;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import io.reactivex.Completable;
import io.reactivex.Single;
import offline.action.PostCommentAction;
import seldefen.OfflineActionDbAdapter;

public class ArticleCommentsRepository {
    /**
     * Only getDefaultService is called on it here, by PostCommentCallable when it stores queued
     * comments.
     */
    public final SearchViewModel database;

    public ArticleCommentsRepository(SearchViewModel serviceRepository) {
        this.database = serviceRepository;
    }

    /** Reports a comment for the given abuse reason; the caller shows a failure, e.g. when offline. */
    public Completable reportAbuse(Service service, String articleId, String postId, int reason) {
        return CommentService.reportAbuse(service, articleId, postId, reason);
    }

    /**
     * Stores the vote as an offline action (replacing an earlier vote on the same comment) on the
     * io scheduler and gives the comment's new like count, hate count and the vote cast.
     */
    public Single<int[]> voteForComment(Service service, String issueId, CommentThreadAdapter.CommentTarget target) {
        return Single.fromCallable((java.util.concurrent.Callable<int[]>) new ServiceTask(issueId, target, service)).subscribeOn(Schedulers.io());
    }

    public Single<CommentThread> getArticleComments(Service service, Article article) {
        if (NetworkUtils.isConnected()) {
            String firstTitle = article.getFirstTitle();
            SparseArray<String> abuseReasons = CommentService.abuseReasons;
            RestRequest restRequest = new RestRequest(service, "articlecomments/GetArticleThread");
            // A null first title is sent as an empty article id, not as the text null.
            restRequest.uriBuilder.appendQueryParameter("articleid", firstTitle != null ? firstTitle : "");
            restRequest.uriBuilder.appendQueryParameter("useContentProxy", "true");
            // ServiceResponseMapper turns the JSON reply into the CommentThread for this service.
            return restRequest.get().map(new ServiceResponseMapper(service));
        }
        // offline: rebuild the thread from locally queued comment actions
        CommentThread commentThread = new CommentThread();
        commentThread.service = service;
        commentThread.comments = new ArrayList();
        commentThread.commentsById = new LinkedHashMap();
        commentThread.articleId = article.getFirstTitle();
        commentThread.articleTitle = article.getTitleBlock() != null ? article.getTitleBlock().text : "";
        commentThread.issueId = article.issue.getId();
        String serviceId = String.valueOf(service.serviceId);
        // Action type 4 selects posted-comment rows, and the same number is passed to createAction
        // below, so each row is read back as a PostCommentAction.
        String actionType = String.valueOf(4);
        String articleId = commentThread.articleId;
        // The query and the thread building run on the calling thread when this method is called;
        // the subscribeOn at the end only applies to emitting the finished thread.
        Cursor cursor = DbQuery.rawQuery(String.format("select * from %s where %s=? and %s=? and %s=?", "offline_actions", "service_id", "action_type", "action_on_item"), new String[]{serviceId, actionType, articleId});
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    PostCommentAction postCommentAction = (PostCommentAction) OfflineActionDbAdapter.createAction(4, cursor);
                    Comment comment = Comment.create(service, postCommentAction);
                    // Comments are keyed by the string form of their thread id. The LinkedHashMap
                    // keeps row order for the list built below.
                    commentThread.commentsById.put(String.valueOf(comment.threadId), comment);
                    String parentId = String.valueOf(postCommentAction.getOfflineParentCommentId());
                    // A parent id of 0 marks a top-level comment. A reply is linked only when its
                    // parent's row was read earlier in the loop; a reply whose parent comes later,
                    // or is not queued, stays unlinked in the map.
                    if (!TextUtils.isEmpty(parentId) && !"0".equals(parentId) && commentThread.commentsById.containsKey(parentId)) {
                        commentThread.commentsById.get(parentId).addReply(comment);
                    }
                }
            } catch (Throwable error) {
                // On a failure the cursor is closed here and the error is rethrown, so the close
                // after the block is not reached for that cursor.
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
                throw error;
            }
        }
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception ignored) {
            }
        }
        // postsCount counts every queued comment, replies included: two top-level comments and one
        // reply give 3.
        commentThread.postsCount = commentThread.commentsById.size();
        commentThread.comments = new ArrayList(commentThread.commentsById.size());
        for (Comment comment : commentThread.commentsById.values()) {
            // The contains check stops a comment that is already in the list from being added
            // again.
            if (!commentThread.comments.contains(comment)) {
                commentThread.addCommentRecursively(comment);
            }
        }
        return new SingleJust<>(commentThread).subscribeOn(Schedulers.io());
    }

    /**
     * Whether the article's comments can be reached before a comment of it is shared: the
     * article's thread is requested as getArticleComments does online; an error means no access.
     */
    public Single<com.google.gson.JsonElement> checkCommentsAccess(Service service, String articleId, Comment comment) {
        // The raw JSON is returned unmapped, unlike getArticleComments, and a null article id is
        // sent as an empty string.
        RestRequest restRequest = new RestRequest(service, "articlecomments/GetArticleThread");
        restRequest.uriBuilder.appendQueryParameter("articleid", articleId != null ? articleId : "");
        restRequest.uriBuilder.appendQueryParameter("useContentProxy", "true");
        return restRequest.get();
    }
}
