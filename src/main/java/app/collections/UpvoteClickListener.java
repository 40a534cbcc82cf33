/*
 * Posts an upvote request for one comment when its vote-up container is tapped. The message (code
 * 100001) carries a CommentTarget with a vote of 1 and position + 1, which is the comment's
 * adapter row below the header.
 */
package app.collections;

import android.os.Handler;
import android.view.View;

import app.social.Comment;

public class UpvoteClickListener implements View.OnClickListener {

    public final int position;
    public final Comment comment;
    public final Handler handler;

    public UpvoteClickListener(CommentThreadAdapter.CommentViewHolder holder, Comment comment, Handler handler, int position) {
        this.comment = comment;
        this.handler = handler;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // When the comment already has a vote of 1, the tap sends nothing, so a repeated upvote
        // produces no message.
        if (comment.currentVote != 1)
            handler.sendMessage(handler.obtainMessage(100001, new CommentThreadAdapter.CommentTarget(comment, 1, position + 1)));
    }
}
