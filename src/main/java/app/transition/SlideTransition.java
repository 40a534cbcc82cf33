/*
 * A Conductor change handler, built on SimpleAnimatorHandler, that slides views vertically. An
 * entering view moves from one full height above its place down to zero, and a leaving view moves
 * up by its own height. copy rebuilds the handler with the same duration and reverse flag, so a
 * copy animates the same way.
 */
package app.transition;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.bluelinelabs.conductor.ControllerChangeHandler;

import changehandlers.SimpleAnimatorHandler;

import java.util.ArrayList;

public final class SlideTransition extends SimpleAnimatorHandler {

    public SlideTransition() {
    }

    @Override
    public ControllerChangeHandler copy() {
        return new SlideTransition(duration, reverseAnimation);
    }

    @Override
    public Animator getAnimator(ViewGroup container, View from, View to, boolean isEnter, boolean isPush) {
        AnimatorSet animatorSet = new AnimatorSet();
        ArrayList<Animator> listOfAnimators = new ArrayList<>();
        if (isEnter && to != null) {
            ObjectAnimator transitionEnter =
                    ObjectAnimator.ofFloat(to, View.TRANSLATION_Y, -1 * to.getHeight(), 0);
            listOfAnimators.add(transitionEnter);
        } else if (!isEnter && from != null) {
            ObjectAnimator transitionExit =
                    ObjectAnimator.ofFloat(from, View.TRANSLATION_Y, -1 * from.getHeight());
            listOfAnimators.add(transitionExit);
        }
        // When neither branch applies, the set is empty and finishes at once.
        animatorSet.playTogether(listOfAnimators);
        return animatorSet;
    }

    public SlideTransition(long duration, boolean reverseAnimation) {
        super(duration, reverseAnimation);
    }

}
