package app.changehandler;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.bluelinelabs.conductor.changehandler.AnimatorChangeHandler;

/**
 * A screen shown as a modal: on push it fades in while sliding up a little from the bottom, on pop
 * it fades out sliding down. With removesFromViewOnPush false the screen below stays in place.
 */
public final class ModalChangeHandler extends AnimatorChangeHandler {

    public ModalChangeHandler() {
    }

    public ModalChangeHandler(boolean removesFromViewOnPush) {
        super(removesFromViewOnPush);
    }

    @Override
    protected Animator getAnimator(ViewGroup container, View from, View to, boolean isPush, boolean toAddedToContainer) {
        AnimatorSet set = new AnimatorSet();
        float offset = container.getHeight() / 8f;
        if (isPush && to != null) {
            set.playTogether(ObjectAnimator.ofFloat(to, View.ALPHA, 0f, 1f),
                    ObjectAnimator.ofFloat(to, View.TRANSLATION_Y, offset, 0f));
        } else if (!isPush && from != null) {
            set.playTogether(ObjectAnimator.ofFloat(from, View.ALPHA, 1f, 0f),
                    ObjectAnimator.ofFloat(from, View.TRANSLATION_Y, 0f, offset));
        }
        return set;
    }

    @Override
    protected void resetFromView(View from) {
        from.setAlpha(1f);
        from.setTranslationY(0f);
    }
}
