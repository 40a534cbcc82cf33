package cache;

import android.view.View;

import androidx.core.widget.NestedScrollView;

/**
 * What an over-scroll effect needs to know of a scroll view: the view itself and whether its
 * content is scrolled all the way to the top or to the bottom.
 */
public final class InterestsCache {
    public final NestedScrollView scrollView;

    public InterestsCache(NestedScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public View getView() {
        return scrollView;
    }

    /** The content cannot scroll up any further. */
    public boolean isInAbsoluteStart() {
        return !scrollView.canScrollVertically(-1);
    }

    /** The content cannot scroll down any further. */
    public boolean isInAbsoluteEnd() {
        return !scrollView.canScrollVertically(1);
    }
}
