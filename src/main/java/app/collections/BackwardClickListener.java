/*
 * Handles a click on the comment thread header: unless the thread's currentArticleVote is already
 * -1, it sends message 100000 with arg1 -1 through the adapter's handler.
 */
package app.collections;

import android.view.View;

public class BackwardClickListener implements View.OnClickListener {
    public final CommentThreadAdapter.HeaderViewHolder owner;

    public BackwardClickListener(final CommentThreadAdapter.HeaderViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.adapter.thread.currentArticleVote != -1) {
            owner.adapter.handler.sendMessage(owner.adapter.handler.obtainMessage(100000, -1, 0));
        }

    }
}
