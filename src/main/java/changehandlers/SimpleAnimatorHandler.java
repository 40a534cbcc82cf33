package changehandlers;

import android.view.View;

import com.bluelinelabs.conductor.changehandler.AnimatorChangeHandler;

/**
 * Animator change handler that keeps its duration and push flag readable by subclasses, so that
 * copy() can build a handler with the same settings, and that leaves the old view as it is when a
 * change is reset.
 */
public abstract class SimpleAnimatorHandler extends AnimatorChangeHandler {
    public final long duration;
    public final boolean reverseAnimation;

    public SimpleAnimatorHandler() {
        this(DEFAULT_ANIMATION_DURATION, true);
    }

    public SimpleAnimatorHandler(long duration, boolean reverseAnimation) {
        super(duration, reverseAnimation);
        this.duration = duration;
        this.reverseAnimation = reverseAnimation;
    }

    @Override
    protected void resetFromView(View from) {
    }
}
