/*
 * Hides the view when an animation ends and resets its alpha to 1, so showing it again later makes
 * it fully opaque.
 */
package app.ui.text;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class HideOnAnimationEndListener extends AnimatorListenerAdapter {
	public final View view;

	public HideOnAnimationEndListener(View view) {
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		view.setVisibility(View.INVISIBLE);
		view.setAlpha(1.0f);
	}
}
