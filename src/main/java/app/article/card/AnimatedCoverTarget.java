/*
 * Receives a cover drawable loaded by Glide and shows it in the card's image switcher. If the card
 * has no image size yet, the drawable's own size becomes the card's bounds before it is shown. The
 * animated flag chooses between an animated swap and an immediate set followed by a posted UI
 * update task.
 */
package app.article.card;

import android.graphics.drawable.Drawable;

import app.feed.UiUpdateTask;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class AnimatedCoverTarget extends SimpleTarget {
    public final ArticleCard holder;
    public final boolean animated;
    public AnimatedCoverTarget(ArticleCard holder, boolean animated) {
        this.holder = holder;
        this.animated = animated;
    }

    @Override
    public void onResourceReady(Object obj, Transition transition) {
        Drawable drawable = (Drawable) obj;
        if (drawable != null) {
            // A zero width or height means the bounds were never set. For example, bounds of 0x0
            // become 640x480 for a 640x480 drawable. Only right and bottom change, so left and top
            // keep their values.
            if (holder.imageBounds.width() == 0 || holder.imageBounds.height() == 0) {
                holder.imageBounds.right = drawable.getIntrinsicWidth();
                holder.imageBounds.bottom = drawable.getIntrinsicHeight();
                holder.applyImageBounds();
            }
            if (animated) {
                holder.imageSwitcher.setDrawableAnimated(drawable);
            } else {
                holder.imageSwitcher.setDrawable(drawable);
                holder.imageSwitcher.post(new UiUpdateTask(holder.imageSwitcher));
            }

        }
    }
}
