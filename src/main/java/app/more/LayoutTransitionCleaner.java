/*
 * Listens to a container's LayoutTransition and, once the whole transition has ended, unregisters
 * itself and removes the transition from the container, so later child changes there happen
 * without animation.
 */
package app.more;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

// Drops the container's layout transition once it has finished running
public final class LayoutTransitionCleaner implements LayoutTransition.TransitionListener {
    public final ViewGroup container;

    public LayoutTransitionCleaner(ViewGroup viewGroup) {
        this.container = viewGroup;
    }

    @Override
    public void endTransition(LayoutTransition layoutTransition, ViewGroup viewGroup, View view, int i) {
        boolean z = false;
        // endTransition fires once per animated child, so isRunning is checked to act only after
        // the last child's animation has ended.
        if (layoutTransition != null && !layoutTransition.isRunning()) {
            z = true;
        }
        if (z) {
            LayoutTransition layoutTransition2 = this.container.getLayoutTransition();
            if (layoutTransition2 != null) {
                layoutTransition2.removeTransitionListener(this);
            }
            this.container.setLayoutTransition(null);
        }
    }

    @Override
    public void startTransition(LayoutTransition layoutTransition, ViewGroup viewGroup, View view, int i) {
    }
}
