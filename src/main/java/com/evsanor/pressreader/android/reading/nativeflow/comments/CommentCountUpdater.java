/*
 * Copies a three-value vote result into the displayed comment thread and refreshes the thread's
 * first row. It is an RxJava consumer, so it runs once per emitted array and hides the thread's
 * progress indicator before touching the data.
 */
package com.evsanor.pressreader.android.reading.nativeflow.comments;

import androidx.recyclerview.widget.RecyclerView;

import app.social.CommentThread;

import java.util.Objects;

import io.reactivex.functions.Consumer;

public class CommentCountUpdater implements Consumer<int[]> {
    public final CommentsThreadView thread;

    public CommentCountUpdater(CommentsThreadView thread) {
        this.thread = thread;
    }

    @Override
    public void accept(int[] commentVotes) throws Exception {
        thread.hideProgress();
        final CommentThread refThread = thread.commentsThread;
        Objects.requireNonNull(refThread);
        refThread.currentArticleVote = commentVotes[0];
        refThread.likeVotes = commentVotes[1];
        refThread.hateVotes = commentVotes[2];
        // Only adapter row 0 is redrawn, and only when the adapter exists and has rows.
        RecyclerView.Adapter adapter = thread.recyclerView.getAdapter();
        if (adapter != null && adapter.getItemCount() > 0) {
            adapter.notifyItemChanged(0);
        }
    }
}
