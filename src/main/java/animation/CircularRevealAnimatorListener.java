package animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.circularreveal.CircularRevealWidget;

/**
 * Brackets a circular reveal: the reveal cache is built before the animation and dropped after it ends.
 */
public final class CircularRevealAnimatorListener extends AnimatorListenerAdapter {
    public final CircularRevealWidget revealView;

    public CircularRevealAnimatorListener(CircularRevealWidget revealView) {
        this.revealView = revealView;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Runs on cancel too, since the adapter calls onAnimationEnd after onAnimationCancel.
        this.revealView.destroyCircularRevealCache();
    }

    @Override
    public void onAnimationStart(Animator animator) {
        this.revealView.buildCircularRevealCache();
    }
}
