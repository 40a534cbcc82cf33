/*
 * Clears PressScaleEffect's running animator when its scale animation ends or is cancelled. On end
 * it calls animatePressState again, so a press or release that happened mid-animation is still
 * picked up. On cancel it marks the effect as not pressed and snaps the view's scale back to 1 on
 * both axes.
 */
package app.solvetra;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class PressAnimatorListener extends AnimatorListenerAdapter {
    public final PressScaleEffect effect;

    public PressAnimatorListener(PressScaleEffect pressScaleEffect) {
        this.effect = pressScaleEffect;
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        PressScaleEffect pressScaleEffect = this.effect;
        // The animator must be cleared before calling animatePressState, which refuses to start
        // while one is set.
        pressScaleEffect.animator = null;
        pressScaleEffect.animatePressState();
    }

    @Override // android.animation.AnimatorListenerAdapter
    public void onAnimationCancel(Animator animator) {
        super.onAnimationCancel(animator);
        PressScaleEffect pressScaleEffect = this.effect;
        pressScaleEffect.animator = null;
        pressScaleEffect.pressed = false;
        pressScaleEffect.view.setScaleX(1.0f);
        this.effect.view.setScaleY(1.0f);
    }
}
