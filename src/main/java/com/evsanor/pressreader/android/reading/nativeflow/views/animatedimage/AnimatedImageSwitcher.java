/*
 * Stacks two full-size AnimatedImageViews in a FrameLayout, background under foreground, to
 * crossfade between images while the foreground keeps panning. setDrawable puts a drawable in both
 * views at once. setDrawableAnimated pauses the foreground pan, copies the old image and its scale
 * and translation to the background, fades the background out in 500 ms and the new image in on
 * the foreground in 1000 ms, and when the fade-in completes resumes the pan at the paused play
 * time. Detaching cancels both fades and clears both images.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.animatedimage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class AnimatedImageSwitcher extends FrameLayout {

    public AnimatedImageView foregroundView;
    public AnimatedImageView backgroundView;
    /**
     * Replaced on each animated switch and kept so detaching can cancel it.
     */
    public ObjectAnimator fadeInAnimator;
    public ObjectAnimator fadeOutAnimator;
    /** The view whose pan starts once a drawable is set without the fade (the foreground). */
    public AnimatedImageView imageAnimator;

    public AnimatedImageSwitcher(Context context) {
        super(context);
        initChildViews();
    }

    public AnimatedImageSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChildViews();
    }

    public AnimatedImageSwitcher(Context context, AttributeSet attrs, int defyleAttrs) {
        super(context, attrs, defyleAttrs);

        initChildViews();
    }

    public final void initChildViews() {
        foregroundView = new AnimatedImageView(getContext());
        backgroundView = new AnimatedImageView(getContext());
        imageAnimator = foregroundView;

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The background is added first so the foreground draws on top of it.
        addView(backgroundView, lp);
        addView(foregroundView, lp);
    }

    public ImageView getBackgroundImage() {
        return backgroundView;
    }

    public ImageView getForegroundImage() {
        return foregroundView;
    }

    @Override
    public void onDetachedFromWindow() {
        if (fadeOutAnimator != null) {
            fadeOutAnimator.cancel();
        }

        if (fadeInAnimator != null) {
            fadeInAnimator.cancel();
        }

        // Clearing both images drops their bitmaps once the switcher leaves the window.
        foregroundView.setImageBitmap(null);
        backgroundView.setImageBitmap(null);

        super.onDetachedFromWindow();
    }

    public void setDrawable(Drawable foregroundDrawable) {
        // Both views get the same drawable, so nothing different shows through later fades.
        this.backgroundView.setImageDrawable(foregroundDrawable);
        this.foregroundView.setImageDrawable(foregroundDrawable);
    }

    public void setDrawableAnimated(Drawable foregroundDrawable) {
        // Pause the foreground pan and remember where it stopped
        if (foregroundView.running) {
            ValueAnimator panAnimator = foregroundView.panAnimator;
            if (panAnimator != null) {
                // running is cleared before cancelling because cancel also fires the pan's end
                // listener, which would otherwise start the next pan step.
                foregroundView.pausedPlayTime = panAnimator.getCurrentPlayTime();
                foregroundView.running = false;
                foregroundView.panAnimator.cancel();
            }
        }
        // The background takes the image being replaced, so it stays visible while the new image
        // fades in over it.
        this.backgroundView.setImageDrawable(foregroundView.getDrawable());

        // Carry the current scale and translation over to the background view
        Matrix imageMatrix = foregroundView.getImageMatrix();
        float[] values = new float[9];
        imageMatrix.getValues(values);
        // The foreground's scale and translation values are applied to the background's matrix
        // only when the background has a drawable and a size.
        if (backgroundView.hasDrawableSize()) {
            Matrix matrix = backgroundView.getMatrix();
            matrix.preScale(values[Matrix.MSCALE_X], values[Matrix.MSCALE_Y]);
            matrix.postTranslate(values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]);
            backgroundView.setImageMatrix(matrix);
        }
        backgroundView.invalidate();

        // The old image fades out in half the time the new one takes to fade in.
        fadeOutAnimator = ObjectAnimator.ofFloat(backgroundView, "alpha", 1f, 0).setDuration(500);
        fadeOutAnimator.start();

        foregroundView.setImageDrawable(foregroundDrawable);
        fadeInAnimator = ObjectAnimator.ofFloat(foregroundView, "alpha", 0f, 1).setDuration(1000);
        fadeInAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                // Cancelling an animator also calls onAnimationEnd, so this flag keeps a cancelled
                // fade, as on detach, from restarting the pan.
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (cancelled) {
                    return;
                }

                // Resume the foreground pan from the paused position
                AnimatedImageView view = foregroundView;
                ValueAnimator panAnimator = view.panAnimator;
                if (panAnimator != null) {
                    view.running = true;
                    // start resets the animator to its beginning, so the saved play time must be
                    // set after it to continue where the pan paused.
                    panAnimator.start();
                    view.panAnimator.setCurrentPlayTime(view.pausedPlayTime);
                }
            }
        });
        fadeInAnimator.start();

    }
}
