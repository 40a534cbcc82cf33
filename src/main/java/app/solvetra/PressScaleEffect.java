/*
 * Animates a view's scale to follow its pressed state, moving toward pressedScale when pressed and
 * back to 1 when released. animatePressState reads the pressed flag from the view's drawable
 * state. It starts a 200 ms AnimatorSet only when that flag differs from the last one recorded and
 * no animation is running. PressAnimatorListener clears the running animator afterwards and checks
 * again, so changes made during an animation are applied once it ends.
 */
package app.solvetra;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import kotlin.jvm.internal.Intrinsics;

public final class PressScaleEffect {
    public AnimatorSet animator;
    public boolean pressed;
    public final float pressedScale;
    public final View view;

    public PressScaleEffect(View view, float f) {
        this.view = view;
        this.pressedScale = f;
    }

    public final void animatePressState() {
        boolean isPressed;
        float targetScale;
        int[] drawableState = this.view.getDrawableState();
        Intrinsics.checkNotNullExpressionValue(drawableState, "view.drawableState");
        int length = drawableState.length;
        int index = 0;
        while (true) {
            if (index >= length) {
                isPressed = false;
                break;
            } else if (drawableState[index] == 16842919) { // android.R.attr.state_pressed
                isPressed = true;
                break;
            } else {
                index++;
            }
        }
        // While an animation is in flight, the call does nothing, and the end listener catches up
        // later.
        if (this.pressed != isPressed && this.animator == null) {
            // The pivot is moved to the view's centre so the scaling stays centred; for example, a
            // 120 by 80 view gets pivots 60 and 40. A pivot is only reassigned when it differs.
            float measuredWidth = ((float) this.view.getMeasuredWidth()) / 2.0f;
            if (!(this.view.getPivotX() == measuredWidth)) {
                this.view.setPivotX(measuredWidth);
            }
            float measuredHeight = ((float) this.view.getMeasuredHeight()) / 2.0f;
            if (!(this.view.getPivotY() == measuredHeight)) {
                this.view.setPivotY(measuredHeight);
            }
            this.pressed = isPressed;
            float scaleX = this.view.getScaleX();
            if (this.pressed) {
                targetScale = this.pressedScale;
            } else {
                targetScale = 1.0f;
            }
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(200L);
            // Pressing decelerates into the target, while releasing overshoots past 1 before
            // settling, which gives a bounce.
            animatorSet.setInterpolator(this.pressed ? new DecelerateInterpolator() : new OvershootInterpolator(3.0f));
            animatorSet.play(ObjectAnimator.ofFloat(this.view, View.SCALE_X, scaleX, targetScale)).with(ObjectAnimator.ofFloat(this.view, View.SCALE_Y, scaleX, targetScale));
            animatorSet.setDuration(200L);
            this.animator = animatorSet;
            animatorSet.addListener(new PressAnimatorListener(this));
            AnimatorSet animatorSet2 = this.animator;
            if (animatorSet2 != null) {
                animatorSet2.start();
            }
        }
    }
}
