package views.ext;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import pager.PageIndicator;

/**
 * Watches a list paged by a snap helper: each time scrolling comes to rest, the page the helper
 * snapped to is reported with the page shown before (the first page at the start).
 */
public final class SnapScrollListener extends RecyclerView.OnScrollListener {
    public final SnapHelper snapHelper;
    public final int orientation;
    public final RecyclerView.Adapter<?> adapter;
    public final PageIndicator.OnPageChangeListener listener;
    public int position;

    public SnapScrollListener(SnapHelper snapHelper, int orientation, RecyclerView.Adapter<?> adapter,
                              PageIndicator.OnPageChangeListener listener) {
        this.snapHelper = snapHelper;
        this.orientation = orientation;
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        View snapView = snapHelper.findSnapView(layoutManager);
        if (snapView == null) {
            return;
        }
        int newPosition = layoutManager.getPosition(snapView);
        if (newPosition == RecyclerView.NO_POSITION || (adapter != null && newPosition >= adapter.getItemCount())) {
            return;
        }
        int previous = position;
        position = newPosition;
        listener.onPageSelected(previous, newPosition);
    }
}
