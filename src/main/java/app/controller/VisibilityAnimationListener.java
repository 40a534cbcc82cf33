/*
 * Animation listener that makes its view visible once the animation ends. Start and repeat events
 * only check their argument for null.
 */
package app.controller;

import android.view.View;
import android.view.animation.Animation;

import kotlin.jvm.internal.Intrinsics;

public final class VisibilityAnimationListener implements Animation.AnimationListener {
    public final View view;

    public VisibilityAnimationListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        // Visibility changes only at the end, so the view keeps its earlier visibility while the
        // animation runs.
        this.view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
    }

    @Override
    public void onAnimationStart(Animation animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
    }
}
