/*
 * Marks the render view's top edge as active while an animation runs and clears the flag when it
 * ends; repeats change nothing.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.view.animation.Animation;

public class AnimationFlagListener implements Animation.AnimationListener {
    public final BaseRenderView view;

    public AnimationFlagListener(BaseRenderView view){
        this.view = view;
    }
    @Override
    public void onAnimationStart(Animation animation) {
        view.topEdgeActive = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.topEdgeActive = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
