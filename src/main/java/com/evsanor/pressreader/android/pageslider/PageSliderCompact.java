/*
 * A compact page slider that reuses PageSliderView but hides the section row, leaves showPages
 * empty, and supplies its own layout, adapter, item spacing and height. The adapter sizes pages
 * from decoded image bounds at the compact image height and builds title placeholders from the
 * compact pages layout. On a page tap it makes that page current, scrolls to it, then schedules
 * its selection.
 */
package com.evsanor.pressreader.android.pageslider;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.article2.Page;
import app.navigation.BaseNavigator;
import app.render.PageBitmaps;
import app.resources.ScreenUtils;

import com.bdfm.bdmag.android.R;

import pageslider.PageSliderAdapter;
import pageslider.PageSliderTitleHolder;
import pageslider.PageSliderViewHolder;

public class PageSliderCompact extends PageSliderView {

    public PageSliderCompact(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        findViewById(R.id.sectionViewParent).setVisibility(View.GONE);
    }

    @Override
    public void showPages() {

    }

    @Override
    public PageSliderAdapter createPageAdapter() {
        return new PageSliderAdapter(BaseNavigator.fromContext(getContext()), controller) {

            @Override
            public int pageWidth(Page page) {
                return PageBitmaps.decodeOptions(page.layout.getLibraryItem(), page.pageNumber, 0,
                        PageSliderCompactPageView.defaultImageHeight2).outWidth;
            }

            @Override
            public PageSliderViewHolder createPlaceholderHolder() {
                return new PageSliderTitleHolder(LayoutInflater.from(PageSliderCompact.this.getContext()).inflate(R.layout.page_slider_compact_pages, null));
            }

            @Override
            public void onPageClick(PageSliderPageView pageView) {
                try {
                    PageSliderCompact.this.controller.setCurrentPage(pageView.page);
                    PageSliderCompact.this.activeView = PageSliderCompact.this.pageView;
                    PageSliderCompact.this.scrollToCurrentPage(false, false);
                } finally {
                    // In finally, so the delayed selection is scheduled even when setting the page
                    // or scrolling throws.
                    PageSliderCompact.this.selectPageDelayed(pageView.page.pageNumber);
                }
            }
        };
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams)view.getLayoutParams();
                int pos = lp.getViewLayoutPosition();
                // Every item gets 8dp negative margins, so neighbours overlap by 16dp; the first
                // item instead gets 8dp on its left and the last 8dp on its right. With a single
                // item only the left edge changes, since the checks are exclusive.
                int left = -ScreenUtils.dp(8), right = -ScreenUtils.dp(8);

                if (pos == 0) {
                    left = ScreenUtils.dp(8);
                } else if (pos == parent.getAdapter().getItemCount() - 1) {
                    right = ScreenUtils.dp(8);
                }
                outRect.set(left, 0, right, 0);
            }
        };
    }

    @Override
    public int getLayout() {
        return R.layout.page_slider_compact;
    }

    @Override
    public boolean isTabletLayout() {
        return true;
    }

    @Override
    public int getPagesHeight() {
        // With thumbnails shown the height is the compact image height plus 40dp; hidden
        // thumbnails give 0.
        if (showThumbnails) {
            return getResources().getDimensionPixelOffset(R.dimen.slider_compact_item_image_height)
                        + ScreenUtils.dp(40);
        }
        return 0;
    }

}
