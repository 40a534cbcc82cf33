package app.article.card;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * The cover of a publication card: the first cover loaded gives the crop size the card is laid out
 * with (its issue list shows once that size is known), then the image is shown, faded in when
 * animated.
 */
public class NewspaperCoverTarget extends SimpleTarget<Drawable> {
    public final NewspaperViewHolder holder;
    public final boolean animated;

    public NewspaperCoverTarget(NewspaperViewHolder holder, boolean animated) {
        this.holder = holder;
        this.animated = animated;
    }

    @Override
    public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
        if (holder.cropBounds.width() == 0 || holder.cropBounds.height() == 0) {
            holder.cropBounds.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            holder.layoutCover();
        }
        if (animated) {
            holder.background.setDrawableAnimated(drawable);
        } else {
            holder.background.setDrawable(drawable);
        }
    }
}
