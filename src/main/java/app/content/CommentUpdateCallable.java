/*
 * Applies a comment change to an in-memory CommentThread once the change is queued, and returns
 * that thread. With isNew set, it edits the given comment's text, opinion and artifacts in place.
 * Otherwise it builds a new comment for the thread's service user, uses the queued action id as
 * its thread id, and either attaches it as a reply to the given comment or appends it at top
 * level. CommentUpdateMapper creates it when the action id is known.
 */
package app.content;

import android.text.TextUtils;
import app.social.Comment;
import app.social.CommentThread;
import app.util.Values;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Callable;
import opinion.Opinion;
import social.ProfileSummary;

public final class CommentUpdateCallable implements Callable {
    public final boolean isNew;
    public final Comment existingComment;
    public final String text;
    public final Opinion attachment;
    public final ArrayList attachments;
    public final CommentThread session;
    public final Long actionId;

    @Override
    public final Object call() {
        boolean isNew = this.isNew;
        Comment existingComment = this.existingComment;
        String text = this.text;
        Opinion opinion = this.attachment;
        ArrayList arrayList = this.attachments;
        CommentThread thread = this.session;
        Long threadIdLong = this.actionId;
        // Nothing is counted on this path, so postsCount stays as it was.
        if (isNew) {
            existingComment.rawText = text;
            existingComment.opinion = opinion;
            existingComment.artifacts = arrayList;
        } else {
            Service serviceInstance = thread.service;
            String userName = thread.userName;
            Comment comment = new Comment();
            comment.parent = existingComment;
            comment.rawText = text;
            comment.opinion = opinion;
            comment.artifacts = arrayList;
            UserInfo userInfo = serviceInstance.userInfo;
            String displayTitle;
            // The author name is the user's full name when user info is loaded, otherwise the
            // service's display title.
            if (userInfo != null) {
                displayTitle = userInfo.getFullName();
            } else {
                displayTitle = serviceInstance.getDisplayTitle();
            }

            comment.author = new ProfileSummary(displayTitle, userName);
            comment.userAccountNumber = serviceInstance.timestamp;
            comment.postTimestamp = -1;
            // The queued action's row id serves as the thread id, which is also how
            // ArticleCommentsRepository keys offline rows.
            comment.threadId = threadIdLong;

            SimpleDateFormat dateFormat = Values.DATE_FORMAT;
            // The map key is the post id when one is set, otherwise the thread id; with no post id
            // and action id 42 the key is "42".
            String commentId = TextUtils.isEmpty(comment.postId) ? String.valueOf(comment.threadId) : comment.postId;
            if (existingComment != null) {
                thread.commentsById.put(commentId, comment);
                existingComment.addReply(comment);
                // For a reply, the flat list is rebuilt from the map in insertion order, so the
                // reply appears in its place; a top-level comment is just appended at the end.
                thread.comments = new ArrayList(thread.commentsById.size());

                Iterator it = thread.commentsById.values().iterator();
                while (it.hasNext()) {
                    Comment comment2 = (Comment) it.next();
                    if (!thread.comments.contains(comment2)) {
                        thread.addCommentRecursively(comment2);
                    }
                }
            } else {
                thread.comments.add(comment);
                thread.commentsById.put(commentId, comment);
            }
            // postsCount grows by one for each new comment, whether it is a reply or top level.
            thread.postsCount++;
        }
        return thread;
    }

    public CommentUpdateCallable(boolean isNew, Comment comment, String text, Opinion opinion, ArrayList arrayList, CommentThread commentThread, Long actionId) {
        this.isNew = isNew;
        this.existingComment = comment;
        this.text = text;
        this.attachment = opinion;
        this.attachments = arrayList;
        this.session = commentThread;
        this.actionId = actionId;
    }
}
