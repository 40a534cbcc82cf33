/*
 * A Conductor change handler that fades a controller view and scales its root_view. On a push, the
 * incoming view fades from 0 to 1 while its root_view grows from 95% to full size with
 * ease-in-out. On a pop, the outgoing view fades out while its root_view shrinks to 95% with the
 * default interpolator. All the animators play together in one AnimatorSet.
 */
package app.transition;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.bdfm.bdmag.android.R;

import com.bluelinelabs.conductor.changehandler.AnimatorChangeHandler;

import java.util.ArrayList;

public final class ScaleFadeTransition extends AnimatorChangeHandler {

    /**
     * The small end of both scale animations, 95% of full size.
     */
    public final float minScale = 0.95f;

    public ScaleFadeTransition() {
    }

    public ScaleFadeTransition(boolean reverseAnimation) {
        super(-1, reverseAnimation);
    }

    @Override
    public void resetFromView(View from) {
    }

    @Override
    public Animator getAnimator(ViewGroup container, View from, View to, boolean pushToStack, boolean isPush) {
        AnimatorSet animatorSet = new AnimatorSet();
        ArrayList<Animator> listOfAnimators = new ArrayList<>();
        // When the view the chosen branch needs is null, the set stays empty and the change ends
        // at once.
        if (pushToStack && to != null) {
            View exitView = to.findViewById(R.id.root_view);
            if (exitView != null) {
                ObjectAnimator scaleXPush = ObjectAnimator.ofFloat(exitView, View.SCALE_X, minScale, 1);
                scaleXPush.setInterpolator(new AccelerateDecelerateInterpolator());
                listOfAnimators.add(scaleXPush);

                ObjectAnimator scaleYPush = ObjectAnimator.ofFloat(exitView, View.SCALE_Y, minScale, 1f);
                scaleYPush.setInterpolator(new AccelerateDecelerateInterpolator());
                listOfAnimators.add(scaleYPush);
            }

            // The fade runs even without a root_view; only the scaling needs that child.
            ObjectAnimator transitionEnter =
                    ObjectAnimator.ofFloat(to, View.ALPHA, 0f, 1f);
            listOfAnimators.add(transitionEnter);
        } else if (!pushToStack && from != null) {
            View exitView = from.findViewById(R.id.root_view);
            if (exitView != null) {
                ObjectAnimator scaleXPop = ObjectAnimator.ofFloat(exitView, View.SCALE_X, 1f, minScale);
                listOfAnimators.add(scaleXPop);

                ObjectAnimator scaleYPop = ObjectAnimator.ofFloat(exitView, View.SCALE_Y, 1f, minScale);
                listOfAnimators.add(scaleYPop);
            }
            ObjectAnimator transitionExit =
                    ObjectAnimator.ofFloat(from, View.ALPHA, 1f, 0f);
            listOfAnimators.add(transitionExit);
        }
        animatorSet.playTogether(listOfAnimators);
        return animatorSet;
    }
}
