package overscroll;

import android.view.View;

import cache.InterestsCache;

/** Vertical over-scroll of a scroll view; it takes the view's touches from construction on. */
public final class VerticalOverScrollEffect extends OverScrollEffect {
    public final InterestsCache adapter;

    public VerticalOverScrollEffect(InterestsCache adapter) {
        this.adapter = adapter;
        attach();
    }

    @Override
    public View getView() {
        return adapter.getView();
    }

    @Override
    public boolean isInAbsoluteStart() {
        return adapter.isInAbsoluteStart();
    }

    @Override
    public boolean isInAbsoluteEnd() {
        return adapter.isInAbsoluteEnd();
    }
}
