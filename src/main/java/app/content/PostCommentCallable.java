/*
 * Stores a comment as a PostCommentAction in the offline action table and returns its row id. If
 * isUpdate is set and the comment has a non-zero thread id, the row with that id is updated under
 * the action name PostComment. Otherwise a new row is inserted with the given action name.
 */
package app.content;

import app.social.Comment;
import app.social.CommentThread;
import seldefen.OfflineActionDbAdapter;
import offline.action.PostCommentAction;
import opinion.Opinion;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.Callable;

public final class PostCommentCallable implements Callable {
    public final ArticleCommentsRepository repository;
    public final boolean isUpdate;
    public final Comment existingComment;
    public final String action;
    public final CommentThread session;
    public final String text;
    public final Opinion attachment;
    public final ArrayList attachments;

    @Override
    public final Object call() {
        ArticleCommentsRepository repository = this.repository;
        boolean isUpdate = this.isUpdate;
        Comment comment = this.existingComment;
        String action = this.action;
        CommentThread session = this.session;
        String text = this.text;
        Opinion opinion = this.attachment;
        ArrayList arrayList = this.attachments;
        Objects.requireNonNull(repository);
        boolean hasParent = true;
        boolean updateExisting;
        Long threadId;
        // Editing needs a non-zero thread id, which is the id of the stored row; a comment without
        // one is inserted as new.
        if (isUpdate && comment != null && (threadId = comment.threadId) != null && threadId.longValue() != 0) {
            updateExisting = true;
        } else {
            updateExisting = false;
        }
        Comment replyTarget;
        // Replies attach to the top-level comment. A reply to a reply R whose parent is P targets
        // P; a reply to a top-level comment C targets C.
        if (comment != null) {
            replyTarget = comment.parent;
            if (replyTarget == null) {
                replyTarget = comment;
                hasParent = false;
            }
        } else {
            replyTarget = null;
            hasParent = false;
        }
        // Editing a top-level comment stores a null parent, while editing a reply keeps its
        // parent. A new comment stores the reply target, which is null when no comment was given.
        PostCommentAction postCommentAction = new PostCommentAction(updateExisting ? "PostComment" : action, session.issueId, updateExisting && !hasParent ? null : replyTarget, session.articleId, session.articleTitle, text, opinion, arrayList);
        // The row is written under the default service from the repository's database.
        return updateExisting ? Long.valueOf(OfflineActionDbAdapter.updateActionData(repository.database.getDefaultService(), postCommentAction, comment.threadId.longValue())) : Long.valueOf(OfflineActionDbAdapter.insertAction(repository.database.getDefaultService(), postCommentAction));
    }

    public PostCommentCallable(ArticleCommentsRepository articleCommentsRepository, boolean isUpdate, Comment comment, String action, CommentThread commentThread, String text, Opinion opinion, ArrayList arrayList) {
        this.repository = articleCommentsRepository;
        this.isUpdate = isUpdate;
        this.existingComment = comment;
        this.action = action;
        this.session = commentThread;
        this.text = text;
        this.attachment = opinion;
        this.attachments = arrayList;
    }
}
