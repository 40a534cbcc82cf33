package pager;

import app.ui.slide.ScrollTranslateBehavior;

/**
 * Posted by a ScrollTranslateBehavior when it is created: once the container has been laid out
 * (so its height is known), the behavior is moved to its starting scroll position, as if the
 * content had been scrolled there in one step.
 */
public final class SelectPageRunnable implements Runnable {
    public final ScrollTranslateBehavior behavior;
    public final int position;

    public SelectPageRunnable(ScrollTranslateBehavior behavior, int position) {
        this.behavior = behavior;
        this.position = position;
    }

    @Override
    public void run() {
        behavior.onTintChanged(position, position);
    }
}
