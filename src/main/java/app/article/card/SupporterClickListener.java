/*
 * Passes a click on a supporter entry to the listener as a user click that carries the string
 * stored at construction.
 */
package app.article.card;

import android.view.View;

import app.collections.ui2.UserViewHolder;
import app.feed.FlowBlockListener;

public class SupporterClickListener implements View.OnClickListener {
    public final String value;
    public final FlowBlockListener action;

    public SupporterClickListener(OpinionViewHolder holder, FlowBlockListener action, String str) {
        this.action = action;
        this.value = str;
    }

    @Override
    public void onClick(View v) {
        UserViewHolder.OnUserClickListener onUserClickListener = this.action;
        // When no listener was given, the click does nothing.
        if (onUserClickListener != null) {
            onUserClickListener.onClick(this.value);
        }
    }
}
