/*
 * Function for a flatMap step. It receives the Long action id from the queued write, such as the
 * one PostCommentCallable returns. It then gives a Single that runs CommentUpdateCallable with
 * that id and the fields captured here. The in-memory thread therefore changes only after the
 * action is stored, and only when the Single is subscribed.
 */
package app.content;

import io.reactivex.internal.operators.single.SingleFromCallable;
import app.social.Comment;
import app.social.CommentThread;
import java.util.ArrayList;
import opinion.Opinion;
import io.reactivex.functions.Function;

public final class CommentUpdateMapper implements Function {
    public final boolean isNew;
    public final Comment existingComment;
    public final String text;
    public final Opinion attachment;
    public final ArrayList attachments;
    public final CommentThread session;

    @Override
    public final Object apply(Object obj) {
        boolean isNew = this.isNew;
        Comment existingComment = this.existingComment;
        String text = this.text;
        Opinion opinion = this.attachment;
        ArrayList arrayList = this.attachments;
        CommentThread commentThread = this.session;
        Long actionId = (Long) obj;
        return new SingleFromCallable<>(new CommentUpdateCallable(isNew, existingComment, text, opinion, arrayList, commentThread, actionId));
    }

    public CommentUpdateMapper(boolean isNew, Comment comment, String text, Opinion opinion, ArrayList arrayList, CommentThread commentThread) {
        this.isNew = isNew;
        this.existingComment = comment;
        this.text = text;
        this.attachment = opinion;
        this.attachments = arrayList;
        this.session = commentThread;
    }
}
