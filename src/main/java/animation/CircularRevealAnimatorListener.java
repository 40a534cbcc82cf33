package animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.circularreveal.c_2;

/**
 * Brackets a circular reveal: n() runs before the animation and y() after it ends.
 */
public final class CircularRevealAnimatorListener extends AnimatorListenerAdapter {
    public final c_2 revealView;

    public CircularRevealAnimatorListener(c_2 revealView) {
        this.revealView = revealView;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Runs on cancel too, since the adapter calls onAnimationEnd after onAnimationCancel.
        this.revealView.y();
    }

    @Override
    public void onAnimationStart(Animator animator) {
        this.revealView.n();
    }
}
