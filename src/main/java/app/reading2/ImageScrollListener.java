/*
 * Scroll listener that, on each scroll with positive dy, walks the visible rows of a RecyclerView
 * and gives every ParallaxViewHolder an offset taken from its row's top edge.
 */
package app.reading2;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.article.card.ParallaxViewHolder;
import app.collections.BaseFlowAdapter;

public class ImageScrollListener extends RecyclerView.OnScrollListener {
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0) {
            // The casts require a LinearLayoutManager and a BaseFlowAdapter; any other type throws
            // ClassCastException.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            BaseFlowAdapter adapter = (BaseFlowAdapter) recyclerView.getAdapter();
            int first = layoutManager.findFirstVisibleItemPosition();
            if (first != -1) {
                int last = layoutManager.findLastVisibleItemPosition();
                if (last != -1) {
                    // The offset is the row's top minus three quarters of the list height, floored
                    // at 0: in a 1000 px list a row topping at 900 gets 150 and one at 600 gets 0.
                    int recyclerHeight = (recyclerView.getHeight() * 3) / 4;
                    int i = first;
                    while (i < last + 1 && i < adapter.getItemCount()) {
                        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(i);
                        if (holder instanceof ParallaxViewHolder) {
                            ((ParallaxViewHolder) holder).updateParallax(Math.max(0, layoutManager.findViewByPosition(i).getTop() - recyclerHeight));
                        }
                        i++;
                    }
                }
            }
        }
    }
}
