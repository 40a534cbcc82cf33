package app.controller;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the tint behind a popup once the popup's slide-in starts.
 */
public final class PopupAnimationListener implements Animation.AnimationListener {
    public final View tint;

    public PopupAnimationListener(View tint) {
        this.tint = tint;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        tint.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
