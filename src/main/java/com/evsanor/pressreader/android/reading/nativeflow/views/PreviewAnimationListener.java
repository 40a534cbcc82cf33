/*
 * Animation listener that waits for an animation to finish and then shows a stored drawable in the
 * owner's firstPreview image of a preview target; start and repeat events are ignored.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.graphics.drawable.Drawable;
import android.view.animation.Animation;

public class PreviewAnimationListener implements Animation.AnimationListener {

    public final AnimatedPagePreview.PreviewTarget previewHolder;
    public final Drawable drawable;

    public PreviewAnimationListener(AnimatedPagePreview.PreviewTarget previewHolder, Drawable drawable) {
        this.previewHolder = previewHolder;
        this.drawable = drawable;
    }

    public void onAnimationStart(Animation animation) {

    }

    public void onAnimationEnd(Animation animation) {
        // Posting queues the image swap on the view's message queue, so it runs after the end
        // callback returns rather than inside it.
        previewHolder.owner.firstPreview.post(() -> previewHolder.owner.firstPreview.setImageDrawable(drawable));
    }

    public void onAnimationRepeat(Animation animation) {

    }
}
