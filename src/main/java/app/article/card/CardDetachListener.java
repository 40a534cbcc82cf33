/*
 * When the card's view leaves the window, removes the layout-change listeners that a
 * SimilarArticleViewHolder keeps. That means the title's listener and, if a description view
 * exists, the description's second listener. Attaching does nothing here.
 */
package app.article.card;

import android.view.View;
import android.widget.TextView;

public final class CardDetachListener implements View.OnAttachStateChangeListener {
    public final SimilarArticleViewHolder holder;

    @Override
    public final void onViewAttachedToWindow(View view) {
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        holder.titleView.removeOnLayoutChangeListener(holder.layoutListener);
        TextView textView = holder.descriptionView;
        if (textView != null) {
            // The description view can be absent, unlike the title, hence the null check.
            textView.removeOnLayoutChangeListener(holder.secondLayoutListener);
        }
    }

    public CardDetachListener(SimilarArticleViewHolder similarArticleViewHolder) {
        this.holder = similarArticleViewHolder;
    }
}
