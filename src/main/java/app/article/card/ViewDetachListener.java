/*
 * When the card's view leaves the window, removes the holder's layout-change listener from its
 * description view. Attaching does nothing.
 */
package app.article.card;

import android.view.View;

public final class ViewDetachListener implements View.OnAttachStateChangeListener {
    public final PhoneArticleViewHolder holder;

    public ViewDetachListener(PhoneArticleViewHolder phoneArticleViewHolder) {
        this.holder = phoneArticleViewHolder;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        // getLayoutChangeListener must return the same instance that was added, or the remove has
        // no effect.
        holder.description.removeOnLayoutChangeListener(holder.getLayoutChangeListener());
    }
}
