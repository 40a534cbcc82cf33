/*
 * Sends message 100003 with the comment to the shared handler when tapped. CommentViewHolder
 * attaches it to the container around the reply view, so a tap anywhere in that container counts.
 */
package app.collections;

import android.os.Handler;
import android.view.View;

import app.social.Comment;

public class ReplyClickListener implements View.OnClickListener {

    public final Comment comment;
    public final Handler handler;

    public ReplyClickListener(CommentThreadAdapter.CommentViewHolder holder, Handler handler, Comment comment) {
        this.handler = handler;
        this.comment = comment;
    }

    @Override
    public void onClick(View view) {
        handler.sendMessage(handler.obtainMessage(100003, comment));
    }
}
