/*
 * A click listener that reports a loading state to a FlowBlockListener: type 0 reports false and
 * any other type reports true.
 */
package app.article.card;

import android.view.View;

import app.feed.FlowBlockListener;

public final class SwitchClickListener implements View.OnClickListener {
    public final FlowBlockListener listener;
    /**
     * Chooses the value passed to onLoadingChanged; only 0 is treated specially.
     */
    public final int type;

    public SwitchClickListener(FlowBlockListener flowBlockListener, int i) {
        this.type = i;
        this.listener = flowBlockListener;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                FlowBlockListener flowBlockListener = this.listener;
                flowBlockListener.onLoadingChanged(false);
                return;
            // Every type other than 0 takes this branch, negative values included.
            default:
                FlowBlockListener flowBlockListener2 = this.listener;
                flowBlockListener2.onLoadingChanged(true);
                return;
        }
    }
}
