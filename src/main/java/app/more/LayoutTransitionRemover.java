/*
 * Once a container's LayoutTransition has fully finished, detaches this listener and sets the
 * container's transition to null, so further layout changes in it are not animated.
 */
package app.more;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

// Drops the container's layout transition once it has finished running
public final class LayoutTransitionRemover implements LayoutTransition.TransitionListener {
    public final ViewGroup container;

    public LayoutTransitionRemover(ViewGroup viewGroup) {
        this.container = viewGroup;
    }

    @Override
    public void endTransition(LayoutTransition layoutTransition, ViewGroup viewGroup, View view, int i) {
        boolean z = false;
        if (layoutTransition != null && !layoutTransition.isRunning()) {
            z = true;
        }
        // Both steps are skipped when the container holds no transition, so an end callback
        // arriving after the clear does nothing.
        if (z && this.container.getLayoutTransition() != null) {
            this.container.getLayoutTransition().removeTransitionListener(this);
            this.container.setLayoutTransition(null);
        }
    }

    @Override
    public void startTransition(LayoutTransition layoutTransition, ViewGroup viewGroup, View view, int i) {
    }
}
