/*
 * A click listener that passes its stored text value to the flow callback's user-click handler,
 * and does nothing when that callback is null.
 */
package app.article.card;

import android.view.View;

import app.collections.ui2.UserViewHolder;
import app.feed.FlowBlockListener;

public class TextActionListener implements View.OnClickListener {
    public final FlowBlockListener callback;
    public final String value;

    public TextActionListener(OpinionViewHolder opinionViewHolder, FlowBlockListener callback, String value) {
        this.callback = callback;
        this.value = value;
    }

    @Override
    public void onClick(View view) {
        UserViewHolder.OnUserClickListener callback = this.callback;
        if (callback != null) {
            callback.onClick(value);
        }
    }
}
