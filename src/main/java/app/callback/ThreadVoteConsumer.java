/*
 * Applies the result of an action on one comment to a comment thread view: kind 0 takes a vote
 * result, and any other kind takes a deletion response. Both branches hide the view's progress
 * first, then change the targeted comment or the thread, and then ask the view to refresh.
 */
package app.callback;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;

import app.collections.CommentThreadAdapter;
import app.social.Comment;
import app.social.CommentThread;

import java.util.Objects;

import io.reactivex.functions.Consumer;

public final class ThreadVoteConsumer implements Consumer {

    /**
     * The row the action was made on; its comment is the one that gets updated or removed.
     */
    public final CommentThreadAdapter.CommentTarget request;
    public final BaseCommentsThreadView view;

    public final int kind;

    public ThreadVoteConsumer(BaseCommentsThreadView view, CommentThreadAdapter.CommentTarget commentTarget, int kind) {
        this.kind = kind;
        this.view = view;
        this.request = commentTarget;
    }

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0:
                BaseCommentsThreadView baseCommentsThreadView = view;
                CommentThreadAdapter.CommentTarget commentTarget = this.request;
                // The array is read by position as like count, hate count and the user's vote, so
                // it needs at least three entries; for example, {5, 2, 1} sets likeVotes 5,
                // hateVotes 2 and currentVote 1.
                int[] votes = (int[]) obj;
                int i = BaseCommentsThreadView.FLAG_NONE;
                baseCommentsThreadView.hideProgress();
                int likeVotes = votes[0];
                int hateVotes = votes[1];
                int userVote = votes[2];
                Comment comment = commentTarget.comment;
                Objects.requireNonNull(comment);
                comment.likeVotes = likeVotes;
                comment.hateVotes = hateVotes;
                comment.currentVote = userVote;
                baseCommentsThreadView.refreshComment(commentTarget);
                break;
            default:
                BaseCommentsThreadView baseCommentsThreadView2 = view;
                CommentThreadAdapter.CommentTarget commentTarget2 = this.request;
                JsonElement jsonElement = (JsonElement) obj;
                int i2 = BaseCommentsThreadView.FLAG_NONE;
                baseCommentsThreadView2.hideProgress();
                // Only a non-null response whose ok field is true removes the comment; otherwise
                // progress is hidden and nothing else changes. A non-null response must be an
                // object with an ok member.
                if (jsonElement != null && jsonElement.getAsJsonObject().get("ok").getAsBoolean()) {
                    CommentThread commentThread = baseCommentsThreadView2.commentsThread;
                    Comment comment2 = commentTarget2.comment;
                    // The comment leaves both the list and the id map, and the count drops by one
                    // and is copied to the article, so 12 posts become 11 in both places.
                    commentThread.comments.remove(comment2);
                    commentThread.commentsById.remove(comment2.postId);
                    commentThread.postsCount--;
                    baseCommentsThreadView2.article.commentCount = baseCommentsThreadView2.commentsThread.postsCount;
                    baseCommentsThreadView2.onCommentsUpdated(commentTarget2);
                    break;
                }
                break;
        }
    }
}
