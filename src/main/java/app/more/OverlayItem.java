package app.more;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.dispatch.Logger;

/**
 * Follows the splash screen's animated logo overlay: its first half ends at the pinned midpoint
 * (the splash resumes it from there), which is logged; a cancelled run is logged as well.
 */
public final class OverlayItem extends AnimatorListenerAdapter {

    @Override
    public void onAnimationEnd(Animator animation) {
        Logger.debug("Splash", "logo animation reached its midpoint");
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        Logger.debug("Splash", "logo animation cancelled");
    }
}
