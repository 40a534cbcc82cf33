/*
 * Animation listener that keeps the view's bottomEdgeActive flag true from an animation's start
 * until its end. Repeats leave the flag unchanged.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.view.animation.Animation;

public class RenderViewAnimationListener implements Animation.AnimationListener {

    public final BaseRenderView view;

    public RenderViewAnimationListener(BaseRenderView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.bottomEdgeActive = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.bottomEdgeActive = false;
    }
}
