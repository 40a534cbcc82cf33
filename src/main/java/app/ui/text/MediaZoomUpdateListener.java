package app.ui.text;

import android.animation.ValueAnimator;

import com.twitter.sdk.android.tweetui.internal.MultiTouchImageView;

/**
 * Animates zoom on a MultiTouchImageView around a fixed pivot point.
 */
public final class MediaZoomUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	public final MultiTouchImageView view;
	public final float pivotX;
	public final float pivotY;

	public MediaZoomUpdateListener(MultiTouchImageView view, float pivotX, float pivotY) {
		this.view = view;
		this.pivotX = pivotX;
		this.pivotY = pivotY;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		// scale relative to the current scale so the view ends at the animated value
		float scale = (float) animation.getAnimatedValue() / view.getScale();
		// Example: an animated value of 2.0 at a current scale of 1.6 gives a factor of 1.25,
		// ending at 2.0.
		view.e.postScale(scale, scale, pivotX, pivotY);
		view.c();
	}
}
