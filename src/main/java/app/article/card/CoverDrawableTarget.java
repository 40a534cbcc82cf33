/*
 * A Glide target that uses a loaded cover drawable only to size the card. When the card's image
 * bounds have zero width or height, it sets them to the drawable's intrinsic size and applies
 * them; the drawable itself is never displayed.
 */
package app.article.card;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class CoverDrawableTarget extends SimpleTarget {
    public final ArticleCard holder;
    public CoverDrawableTarget(ArticleCard holder) {
        this.holder = holder;
    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        Drawable drawable = (Drawable) resource;
        if (drawable != null && (holder.imageBounds.width() == 0 || holder.imageBounds.height() == 0)) {
            holder.imageBounds.right = drawable.getIntrinsicWidth();
            holder.imageBounds.bottom = drawable.getIntrinsicHeight();
            holder.applyImageBounds();
        }
    }
}
