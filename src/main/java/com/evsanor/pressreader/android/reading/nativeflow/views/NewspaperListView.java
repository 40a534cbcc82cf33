/*
 * A horizontal list of newspaper thumbnails that snaps by one item per fling and reports the item
 * it lands on to a pager. The constructor wires three parts: a SlowLinearLayoutManager, an item
 * decoration that spaces items or centres a lone one, and a LinearSnapHelper whose chosen target
 * passes through notifyPageSelected. CatalogAdapter fills the list from CatalogItems sized by
 * itemWidth and itemHeight. Those sizes and viewportMetrics must be set before items are laid out.
 * Selection is reported only after setListener supplies a listener.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.SnapHelper;

import app.home2.RecycleAwareAdapter;
import app.resources.ScreenUtils;
import app.library.holder.NewspaperThumbnailHolder;
import app.navigation.BaseNavigator;
import pager.NewspaperPager;
import pager.PagerSelectionListener;
import app.feed.FlowBlockListener;
import app.publications2.ViewClickListener;
import app.reading2.PageSelector;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.thumbnail.NewspaperThumbnailView;
import com.evsanor.pressreader.android.view.RecyclerViewEx;

import java.util.ArrayList;
import java.util.List;

public class NewspaperListView extends RecyclerViewEx {
    public NewspaperListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        final SnapHelper snapHelper = new LinearSnapHelper() {

            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                final int selectedPosition;
                Activity activity = BaseNavigator.getActivity(getContext());
                // No target while the activity is gone or finishing.
                if (activity == null || activity.isFinishing()) {
                    return -1;
                }
                if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
                    return -1;
                }

                // Vertical velocity is ignored, and a list of zero or one item has nowhere to
                // move.
                if (velocityX == 0 || layoutManager.getItemCount() <= 1) {
                    return -1;
                }

                View topCenterView = findSnapView(layoutManager);
                if (topCenterView == null) {
                    return -1;
                }

                // Starts from the view the helper would settle on.
                int targetPosition = layoutManager.getPosition(topCenterView);
                if (targetPosition == -1) {
                    return -1;
                }

                boolean forwardDirection = velocityX > 0;

                // Moves at most one item from that view. Forward (positive velocity) steps on when
                // the view's left edge is at or left of the list start and it is not the last
                // item: snap view 3 with left -20 gives 4. Backward steps back when the left edge
                // is at or right of the start: left 10 gives 2, and from position 0 it gives -1.
                if (forwardDirection) {
                    if (topCenterView.getLeft() <= 0 && targetPosition < layoutManager.getItemCount() - 1) {
                        targetPosition++;
                    }
                } else {
                    if (topCenterView.getLeft() >= 0) {
                        targetPosition--;
                    }
                }

                selectedPosition = targetPosition;

                // The position may go to -1 but never past the last item; selection is skipped for
                // negative values.
                return notifyPageSelected(NewspaperListView.this, selectedPosition);
            }
        };

        LinearLayoutManager lm = new SlowLinearLayoutManager(this, getContext(), RecyclerView.HORIZONTAL, false);
        // Prefetches five items when this list is laid out nested inside another RecyclerView.
        lm.setInitialPrefetchItemCount(5);
        setLayoutManager(lm);
        addItemDecoration(new RecyclerView.ItemDecoration() {
            // 19 dp, converted to pixels once when the decoration is created.
            public final int spacing = ScreenUtils.dpToPx(19);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Uses the layout position, so the offset matches where the item is placed while
                // adapter changes are pending.
                int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                int count = getAdapter().getItemCount();
                final int right;
                final int left;
                if (count == 1) {
                    // a single item is centered in the viewport
                    double margin = (viewportMetrics.width - itemWidth) / 2.0;
                    left = (int) Math.max(0.0, margin);
                    right = 0;
                } else {
                    // Each item gets the spacing on its left, and the last one also on its right,
                    // so the edges match the gaps.
                    left = spacing;
                    if (position != 0 && position == (count - 1)) {
                        right = spacing;
                    } else {
                        right = 0;
                    }
                }
                outRect.set(left, 0, right, 0);
            }
        });

        // Attaching also installs the helper as this list's fling listener.
        snapHelper.attachToRecyclerView(this);
    }

    /**
     * Only a non-negative position reaches the pager. The listener must be a
     * PagerSelectionListener, and the position must be an index into its pager's items. The
     * position is returned unchanged in every case.
     */
    public static int notifyPageSelected(NewspaperListView listView, int selectedPosition) {
        PageSelectionListener listener = listView.selectionListener;
        if (listener != null) {
            if (selectedPosition >= 0) {
                NewspaperPager pager = ((PagerSelectionListener) listener).pager;
                pager.selectItem(pager.items.get(selectedPosition), true);
            }
        }
        return selectedPosition;
    }

    /**
     * Item size in pixels, used when binding thumbnails and when centring a lone item.
     */
    public int itemHeight;
    public int itemWidth;
    /**
     * Supplies the viewport width used to centre a single item.
     */
    public PageSelector viewportMetrics;
    public PageSelectionListener selectionListener;
    public FlowBlockListener snapHelper;


    public void setListener(PageSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public class CatalogAdapter extends RecycleAwareAdapter {

        /**
         * Backing list; as with any RecyclerView adapter, changes must be notified to take effect.
         */
        public List<CatalogItem> items = new ArrayList<>();
        /** The list this adapter fills; its snapHelper hears of a tapped newspaper. */
        public final NewspaperListView listView = NewspaperListView.this;

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each holder gets its own thumbnail view and a click listener built on this adapter
            // and the holder.
            NewspaperThumbnailView thumbnailView = new NewspaperThumbnailView(getContext());
            NewspaperThumbnailHolder holder = new NewspaperThumbnailHolder(thumbnailView);

            holder.itemView.setOnClickListener(new ViewClickListener(this, holder));

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            RecyclerView.ViewHolder viewHolder = holder;
            NewspaperThumbnailHolder thumbnailHolder = (NewspaperThumbnailHolder) viewHolder;

            CatalogItem catalogItem = items.get(position);

            NewspaperThumbnailView newspaperView = ((NewspaperThumbnailView) thumbnailHolder.itemView);
            // A new loader is made on every bind, for the item at this position.
            CatalogThumbnailLoader catalogThumbnailLoader = new CatalogThumbnailLoader(this, catalogItem);

            // The loader gets 70 percent of the item width, e.g. 210 px for a 300 px item.
            catalogThumbnailLoader.width = (int) (itemWidth * 0.7f);
            newspaperView.bind(itemWidth, itemHeight, catalogThumbnailLoader);
            // Requests a new layout, since the bound size may differ from the view's previous one.
            viewHolder.itemView.requestLayout();
        }
    }

    /**
     * Declares no methods; notifyPageSelected casts it to PagerSelectionListener to reach the
     * pager.
     */
    public interface PageSelectionListener {

    }
}
