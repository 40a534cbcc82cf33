package cache;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import me.everything.android.ui.overscroll.adapters.IOverScrollDecoratorAdapter;

/**
 * The over-scroll decorator's adapter for a NestedScrollView (the library's own adapters take a
 * platform ScrollView): the view itself and whether its content is scrolled all the way to the
 * top or to the bottom.
 */
public final class NestedScrollOverScrollAdapter implements IOverScrollDecoratorAdapter {
    public final NestedScrollView scrollView;

    public NestedScrollOverScrollAdapter(NestedScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public View getView() {
        return scrollView;
    }

    /** The content cannot scroll up any further. */
    @Override
    public boolean isInAbsoluteStart() {
        return !scrollView.canScrollVertically(-1);
    }

    /** The content cannot scroll down any further. */
    @Override
    public boolean isInAbsoluteEnd() {
        return !scrollView.canScrollVertically(1);
    }
}
