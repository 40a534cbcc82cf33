/*
 * Forwards a tapped opinion item from a comment row to the shared handler as message 200007, with
 * the opinion as payload; the completion callback is ignored.
 */
package app.collections;

import android.os.Handler;

import com.evsanor.pressreader.android.opinion.OpinionListBinder;

import opinion.Opinion;

public class OpinionListener implements OpinionListBinder.OpinionItemListener {

    public final Handler handler;

    public OpinionListener(CommentThreadAdapter.CommentViewHolder holder, Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onItemSelected(Opinion item) {
        handler.sendMessage(handler.obtainMessage(200007, item));
    }

    @Override
    public void onCompleted() {

    }
}
