/*
 * Builds a publication navigator: a horizontal strip of page thumbnails above a list of sections,
 * which is horizontal with previous and next buttons on tablets and vertical on phones.
 * setDocument loads a MyLibraryItem into the shared controller. It groups pages into section rows,
 * pairs them into strip items and installs both adapters. setSliderVisible then starts or stops
 * page loading and shows or hides the view. Scrolling either list maps its position proportionally
 * onto the other, and the activeView field decides which direction applies so the resulting scroll
 * does not echo back. On tablets updateLabel moves a floating section label over the strip, and
 * leaving the window releases the renderer, zip file, subscriptions and adapters.
 */
package com.evsanor.pressreader.android.pageslider;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import callbacks.ComponentCallbacksAdapter;

import app.di.AppComponent4;

import pdf.odyssey.PdfDocument;
import pdf.odyssey.PdfDocumentController;

import app.files.FileUtils;

import app.article2.Page;

import app.navigation.BaseNavigator;

import pageslider.PageGroup;
import pageslider.PageSliderAdapter;
import pageslider.PageSliderSectionAdapter;
import pageslider.PageSliderItem;
import pageslider.PageSliderTask;
import pageslider.PageSliderTouchListener;
import pageslider.PageSliderViewHolder;
import pageslider.PageSliderSectionViewHolder;

import app.tasks2.DispatchRunnable;

import app.resources.ScreenUtils;

import tasks.SelectPageRunnable;

import app.home2.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PageSliderView extends RelativeLayout {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Gap in pixels (5dp) that updateLabel keeps between the floating section label and a
     * neighbouring page of another section.
     */
    public final int labelMargin;
    public final RecyclerView pageView;
    public TextView sectionLabel;
    public final RecyclerView sectionView;
    /**
     * Shared by both adapters and by this view: it holds the publication, renderer, page rows,
     * current page and the running and paused flags read throughout.
     */
    public final PageSliderController controller = new Controller(this);
    /**
     * Registered only while attached to the window. A configuration change re-measures and redraws
     * the section items, then posts a DispatchRunnable 200 ms later. A memory trim cancels the
     * controller's bitmap cache while holding the cache's monitor.
     */
    public final ComponentCallbacksAdapter configCallbacks = new SectionCallback() {
        @Override
        public void onConfigurationChanged(Configuration configuration) {
            // With empty adapters or a slider that is not running there is nothing to re-measure,
            // so a rotation while hidden does no work.
            if (!PageSliderView.this.hasContent() || !PageSliderView.this.controller.running) {
                return;
            }
            PageSliderSectionAdapter pageSliderAdapter2 = (PageSliderSectionAdapter) PageSliderView.this.sectionView.getAdapter();
            pageSliderAdapter2.measureItems();
            pageSliderAdapter2.notifyDataSetChanged();
            PageSliderView.this.postDelayed(new DispatchRunnable((SectionCallback) this), 200L);
        }

        @Override
        public void onTrimMemory(int level) {
            PageSliderController pageSliderController = PageSliderView.this.controller;
            synchronized (pageSliderController.bitmapCache) {
                ViewUtils.cancelQuietly(pageSliderController.bitmapCache);
            }
        }
    };
    /**
     * Told about visibility changes by setSliderVisible; set to null on detach, so this view sends
     * it nothing afterwards.
     */
    public PageSliderListener listener;
    /**
     * Holder whose in-cell section texts highlightPage hid. It is held weakly, so this view does
     * not keep a recycled holder alive, and it is restored to full alpha before another holder is
     * highlighted.
     */
    public WeakReference<PageSliderViewHolder> highlightedHolder = null;
    /**
     * Created with the looper of the thread that builds the view; selectPageDelayed posts to it.
     */
    public Handler handler = new Handler();
    /**
     * Set once the view leaves the window, after which setSliderVisible refuses to show the
     * slider. It is volatile, so a write on one thread is seen by reads on others.
     */
    public volatile boolean detached = false;
    /**
     * Which list the user is driving. syncSectionToPages moves the section list only when this is
     * pageView, and syncPagesToSection moves the strip only when it is sectionView. Null disables
     * both directions, which scrollToCurrentPage uses when a section tap moves the strip.
     */
    public View activeView = null;
    /**
     * Read once at construction. When false, the thumbnail strip is hidden and getPagesHeight
     * leaves out the image height.
     */
    public final boolean showThumbnails = AppComponent4.getInstance().getRemoteConfig().thumbnailsEnabled;

    public PageSliderView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Inflates getLayout() into this view, so an overriding layout must still provide the ids
        // looked up below. Only the back button, the hide button and sectionViewParent are
        // null-checked; the other views are used directly.
        LayoutInflater.from(context).inflate(getLayout(), this);
        // Setting a listener makes the view clickable, so taps on empty parts of the slider are
        // consumed here instead of reaching views underneath.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        ImageView backButton = (ImageView) findViewById(R.id.back);
        ImageView hideButton = (ImageView) findViewById(R.id.hide_page_slider);
        if (backButton != null) {
            // The back button is shown only on tablets and is otherwise GONE. A
            // colour filter of -1 tints the icon opaque white.
            backButton.setVisibility(isTabletLayout() ? View.VISIBLE : View.GONE);
            backButton.setColorFilter(-1, PorterDuff.Mode.SRC_ATOP);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BaseNavigator.get(PageSliderView.this.getContext()).onBackPressed();
                }
            });
        }
        if (hideButton != null) {
            hideButton.setColorFilter(-1, PorterDuff.Mode.SRC_ATOP);
            hideButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BaseNavigator.get(PageSliderView.this.getContext()).onBackPressed();
                }
            });
        }
        setFocusable(true);
        this.labelMargin = ScreenUtils.dp(5);
        this.sectionLabel = (TextView) findViewById(R.id.txtSection);
        // The two layouts use different section lists: a horizontal one with step buttons on
        // tablets, and a vertical phone list whose first and last items are inset so they can
        // reach the middle. sectionView is final and is assigned in exactly one branch.
        if (isTabletLayout()) {
            View sectionViewParent = findViewById(R.id.sectionViewParent);
            if (sectionViewParent != null) {
                sectionViewParent.setVisibility(View.VISIBLE);
            }
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.sectionView);
            this.sectionView = recyclerView;
            // Orientation 0 is LinearLayoutManager.HORIZONTAL; getSectionContentSize and
            // getSectionScroll test for this same value to tell the tablet list from the phone
            // list.
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
            findViewById(R.id.btnSectionPrev).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PageSliderView.scrollSection(PageSliderView.this, true);
                }
            });
            findViewById(R.id.btnSectionNext).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PageSliderView.scrollSection(PageSliderView.this, false);
                }
            });
        } else {
            RecyclerView phoneRecyclerView = (RecyclerView) findViewById(R.id.sectionViewPhone);
            this.sectionView = phoneRecyclerView;
            phoneRecyclerView.setVisibility(View.VISIBLE);
            // Orientation 1 is LinearLayoutManager.VERTICAL, so the phone section list scrolls up
            // and down.
            phoneRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
            phoneRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
                    // With a measured list height of 800 px, the first item gets a top inset of
                    // 400 px less 44dp and the last item a bottom inset of 400 px; items between
                    // get none. The height is read when offsets are computed, so before
                    // measurement the first inset is negative.
                    int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                    // Pads the first and last section so they can be scrolled to the vertical centre
                    rect.set(0, position == 0 ? (int) ((PageSliderView.this.sectionView.getMeasuredHeight() / 2.0f) - ScreenUtils.dp(44)) : 0, 0, position == PageSliderView.this.sectionView.getAdapter().getItemCount() - 1 ? (int) (PageSliderView.this.sectionView.getMeasuredHeight() / 2.0f) : 0);
                }
            });
        }
        View pageViewParent = findViewById(R.id.pageViewParent);
        // Fixed before the first layout: thumbnail image height plus 50dp, or 50dp alone when
        // thumbnails are off.
        pageViewParent.getLayoutParams().height = getPagesHeight();
        if (!this.showThumbnails) {
            pageViewParent.setVisibility(View.GONE);
        }
        RecyclerView pagesRecyclerView = (RecyclerView) findViewById(R.id.pageView);
        this.pageView = pagesRecyclerView;
        pagesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
        pagesRecyclerView.addItemDecoration(createItemDecoration());
        pagesRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Runs for every strip scroll, whether the user or syncPagesToSection caused it.
                // The sync only moves the section list while pageView is active, so a strip scroll
                // driven from the section list just refreshes the label.
                PageSliderView.this.syncSectionToPages();
            }
        });
        pagesRecyclerView.setOnTouchListener(new PageSliderTouchListener(this, 0));
        this.sectionView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The reverse sync, guarded by activeView in the same way, is followed by
                // rescaling the visible phone section rows.
                PageSliderView.syncPagesToSection(PageSliderView.this);
                PageSliderView.this.refreshSectionHolders();
            }
        });
        this.sectionView.setOnTouchListener(new PageSliderTouchListener(this, 1));
    }

    private Page getCurrentPage() {
        return this.controller.getCurrentPage();
    }

    /**
     * Estimates the strip's horizontal scroll offset by summing the widths of all items before the
     * first visible one and adding how far that one is pushed past the left edge. For example,
     * with items 300 px wide, first visible position 2 and its left at -50, the result is 600 + 50
     * = 650. Returns 0 while either adapter is missing or empty.
     */
    private int getPageViewScrollX() {
        if (!hasContent()) {
            return 0;
        }
        PageSliderAdapter pageSliderAdapter = (PageSliderAdapter) this.pageView.getAdapter();
        int firstPosition = ((LinearLayoutManager) this.pageView.getLayoutManager()).findFirstVisibleItemPosition();
        int scrollX = 0;
        for (int position = 0; position < firstPosition; position++) {
            scrollX += pageSliderAdapter.getItem(position).getWidth();
        }
        if (firstPosition >= 0) {
            RecyclerView.ViewHolder holder = this.pageView.findViewHolderForAdapterPosition(firstPosition);
            if (holder != null) {
                scrollX += Math.abs(holder.itemView.getLeft());
                // The first item sits after a leading inset equal to its spacing. With spacing 40,
                // a left of 40 gives 0, a left of 30 gives 10, and a left of -20 gives 20 + 40 =
                // 60.
                if (firstPosition == 0) {
                    if (holder.itemView.getLeft() >= 0) {
                        scrollX = Math.abs(holder.itemView.getLeft() - pageSliderAdapter.getItem(0).spacing);
                    } else {
                        scrollX += pageSliderAdapter.getItem(0).spacing;
                    }
                }
            }
        }
        // Clamped so over-scroll never yields a negative offset.
        return Math.max(0, scrollX);
    }

    /**
     * Before layout the strip's width is 0, so the screen width is used instead.
     */
    private int getPagesWidth() {
        int width = this.pageView.getWidth();
        return width <= 0 ? ScreenUtils.getScreenSize(getContext()).x : width;
    }

    /**
     * Scrollable length of the section list, used as the divisor when mapping between the two
     * lists. For the horizontal list it is the adapter's totalSize minus the visible width, e.g.
     * 1200 - 800 = 400. When that is not positive, e.g. width 1500, totalSize itself (1200) is
     * returned. The vertical list uses totalSize unchanged.
     */
    private int getSectionContentSize() {
        PageSliderSectionAdapter pageSliderAdapter2 = (PageSliderSectionAdapter) this.sectionView.getAdapter();
        int size = pageSliderAdapter2.totalSize;
        if (((LinearLayoutManager) this.sectionView.getLayoutManager()).getOrientation() == 0) {
            size -= this.sectionView.getWidth();
        }
        return size <= 0 ? pageSliderAdapter2.totalSize : size;
    }

    /**
     * Estimates how far the section list has scrolled by walking its items in order; an item
     * without a laid-out holder adds its spacing. Horizontally, laid-out items whose right edge is
     * at or left of 0 add their spacing, and the first item reaching the screen adds the absolute
     * value of its left edge and ends the walk. Vertically, the list's centre line is the
     * reference, matching the phone list's insets.
     */
    private int getSectionScroll() {
        if (!hasContent()) {
            return 0;
        }
        PageSliderSectionAdapter pageSliderAdapter2 = (PageSliderSectionAdapter) this.sectionView.getAdapter();
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.sectionView.getLayoutManager();
        int markerWidth = ScreenUtils.dp(20);
        float centre = this.sectionView.getMeasuredHeight() / 2.0f;
        float scroll = 0.0f;
        for (int position = 0; position < pageSliderAdapter2.getItemCount(); position++) {
            RecyclerView.ViewHolder holder = this.sectionView.findViewHolderForLayoutPosition(position);
            if (holder != null) {
                if (linearLayoutManager.getOrientation() == 0) {
                    scroll += (float) (holder.itemView.getRight() <= 0 ? pageSliderAdapter2.getItem(position).spacing : Math.abs(holder.itemView.getLeft()));
                    if (holder.itemView.getRight() >= 0) {
                        break;
                    }
                } else {
                    // An item starting at or below the centre ends the walk without adding
                    // anything. An item wholly above the band of its spacing height just above the
                    // centre adds its full spacing. An item crossing that band adds a part based
                    // on the overlap, and any item reaching the centre ends the walk.
                    if (holder.itemView.getTop() >= centre) {
                        break;
                    }
                    float width = markerWidth;
                    RectF itemRect = new RectF(0.0f, holder.itemView.getTop(), width, holder.itemView.getBottom());
                    RectF centreRect = new RectF(0.0f, centre - pageSliderAdapter2.getItem(position).spacing, width, centre);
                    // When RectF.intersect returns true it also replaces itemRect with the
                    // intersection, so itemRect.top below is the clipped top. Both rectangles
                    // share the same 20dp x range, so only the vertical extent matters.
                    if (itemRect.intersect(centreRect)) {
                        RectF overlap = new RectF(0.0f, Math.max(itemRect.top, centreRect.top), width, Math.min(itemRect.bottom, centreRect.bottom));
                        // When the clipped top lies below the band's top, or this is the last
                        // item, the overlap height is added; otherwise spacing minus overlap is
                        // added. With spacing 100 and an overlap of 30, that adds 30 or 70.
                        scroll += (!(itemRect.top > centreRect.top) && position != pageSliderAdapter2.getItemCount() - 1) ? pageSliderAdapter2.getItem(position).spacing - overlap.height() : overlap.height();
                    } else {
                        scroll += (float) pageSliderAdapter2.getItem(position).spacing;
                    }
                    if (holder.itemView.getBottom() >= centre) {
                        break;
                    }
                }
            } else {
                scroll += (float) pageSliderAdapter2.getItem(position).spacing;
            }
        }
        return Math.max(0, (int) scroll);
    }

    /**
     * First restores the previously highlighted holder's three texts to alpha 1. For a non-null
     * holder, it hides the double text and hides each single text only when the given page is that
     * holder's left or right page. The cell then does not repeat the text updateLabel shows in
     * sectionLabel for that page. A null holder only clears the highlight.
     */
    public final void highlightPage(PageSliderViewHolder pageSliderViewHolder, Page page) {
        WeakReference<PageSliderViewHolder> weakReference = this.highlightedHolder;
        if (weakReference != null) {
            PageSliderViewHolder previousHolder = weakReference.get();
            if (previousHolder != null) {
                previousHolder.sectionText.setAlpha(1.0f);
                previousHolder.sectionRightText.setAlpha(1.0f);
                previousHolder.sectionDoubleText.setAlpha(1.0f);
            }
            this.highlightedHolder = null;
        }
        if (pageSliderViewHolder != null) {
            this.highlightedHolder = new WeakReference<>(pageSliderViewHolder);
            pageSliderViewHolder.sectionDoubleText.setAlpha(0.0f);
            if (page == null || !page.equals(pageSliderViewHolder.item.leftPage)) {
                pageSliderViewHolder.sectionText.setAlpha(1.0f);
            } else {
                pageSliderViewHolder.sectionText.setAlpha(0.0f);
            }
            if (page == null || !page.equals(pageSliderViewHolder.item.rightPage)) {
                pageSliderViewHolder.sectionRightText.setAlpha(1.0f);
            } else {
                pageSliderViewHolder.sectionRightText.setAlpha(0.0f);
            }
        }
    }

    /**
     * Moves the section list one item beyond its completely visible range: with items 3 to 6 fully
     * shown, backwards scrolls to 2 and forwards to 7. Nothing happens while no item is completely
     * visible, because both finders then return -1.
     */
    public static void scrollSection(PageSliderView pageSliderView, boolean backwards) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) pageSliderView.sectionView.getLayoutManager();
        int firstPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
        int lastPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
        if (firstPosition != -1 && lastPosition != -1) {
            if (backwards) {
                linearLayoutManager.scrollToPosition(firstPosition - 1);
            } else {
                linearLayoutManager.scrollToPosition(lastPosition + 1);
            }
        }
    }

    /**
     * Runs only while the section list is active and both adapters have items, so the strip scroll
     * it causes does not feed back into the section list.
     */
    public static void syncPagesToSection(PageSliderView pageSliderView) {
        if (pageSliderView.sectionView != pageSliderView.activeView || !pageSliderView.hasContent()) {
            return;
        }
        PageSliderAdapter pageSliderAdapter = (PageSliderAdapter) pageSliderView.pageView.getAdapter();
        // Maps the section list's scroll position onto the page strip
        float ratio = (pageSliderAdapter.totalWidth - pageSliderView.getPagesWidth()) * 1.0f / pageSliderView.getSectionContentSize();
        // With a strip totalWidth of 3000, a 1000 px viewport and a section content size of 400,
        // the ratio is 5; a section scroll of 100 then gives an offset of 500.
        int offset = (int) (pageSliderView.getSectionScroll() * ratio);
        int position = 0;
        int start = 0;
        // Finds the first item whose end reaches the offset and places its start offset pixels to
        // the left. With 300 px items, item 0 ends at 300 and item 1 at 600, so position 1 is
        // shown at 300 - 500 = -200. If no item reaches the offset, the strip is not moved.
        while (position < pageSliderAdapter.getItemCount()) {
            int end = pageSliderAdapter.getItem(position).getWidth() + start;
            if (end >= Math.abs(offset)) {
                ((LinearLayoutManager) pageSliderView.pageView.getLayoutManager()).scrollToPositionWithOffset(position, start - offset);
                break;
            }
            position++;
            start = end;
        }
        // A PageSliderTask with code 2 is posted whether or not the loop scrolled.
        pageSliderView.post(new PageSliderTask(pageSliderView, 2));
    }

    /**
     * Tablet only. Moves the floating sectionLabel along the strip so it names the section of the
     * page at the reading edge: the first visible item normally, the last visible item in preview
     * mode. The previous highlight is cleared first, even when an early return follows because an
     * adapter is missing, nothing is visible or the holder is not laid out.
     */
    public final void updateLabel() {
        int min;
        if (!isTabletLayout()) {
            return;
        }
        highlightPage(null, null);
        PageSliderSectionAdapter pageSliderAdapter2 = (PageSliderSectionAdapter) this.sectionView.getAdapter();
        PageSliderAdapter pageSliderAdapter = (PageSliderAdapter) this.pageView.getAdapter();
        if (pageSliderAdapter2 == null) {
            return;
        }
        if (pageSliderAdapter == null) {
            return;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.pageView.getLayoutManager();
        MyLibraryItem myLibraryItem = this.controller.publication;
        int margin = ScreenUtils.dp(15);
        int position = myLibraryItem.isPreviewEnabled() ? linearLayoutManager.findLastVisibleItemPosition() : linearLayoutManager.findFirstVisibleItemPosition();
        if (position == -1) {
            return;
        }
        PageSliderViewHolder pageSliderViewHolder = (PageSliderViewHolder) this.pageView.findViewHolderForAdapterPosition(position);
        if (pageSliderViewHolder == null) {
            return;
        }
        PageSliderItem item = pageSliderAdapter.getItem(position);
        PageSliderPageView pageSliderPageView = pageSliderViewHolder.pageView;
        // Chooses which half of a spread the label describes. Normally the right page is used once
        // the item's left edge is further left than minus (left page width + 15dp); with leftWidth
        // 200 and a margin of 15, that means a left below -215. In preview mode the right page is
        // used while the item's right edge is within the strip width plus the right image width
        // plus the margin.
        if (myLibraryItem.isPreviewEnabled()) {
            if (pageSliderViewHolder.pageViewRight.page != null) {
                int right = pageSliderViewHolder.itemView.getRight();
                int measuredWidth = this.pageView.getMeasuredWidth();
                if (right <= pageSliderViewHolder.pageViewRight.getImageWidth() + measuredWidth + margin) {
                    pageSliderPageView = pageSliderViewHolder.pageViewRight;
                }
            }
        } else if (pageSliderViewHolder.pageViewRight.page != null && pageSliderViewHolder.itemView.getLeft() < -(item.leftWidth + margin)) {
            pageSliderPageView = pageSliderViewHolder.pageViewRight;
        }
        Page currentPage = pageSliderPageView.page;
        highlightPage(pageSliderViewHolder, currentPage);
        // Text and maximum width are recomputed only when the section changes. The label is then
        // measured with unspecified specs (0), so getMeasuredWidth reflects the new text within
        // that limit.
        if (!this.sectionLabel.getText().equals(currentPage.section)) {
            PageSliderViewHolder.setPageText(currentPage, this.sectionLabel);
            // The limit comes from the item holding the last page of the current page's row. It is
            // both widths when that item's two pages share a section, otherwise the width of the
            // half whose section matches; if neither half matches, the previous limit stays.
            int indexOfPage = pageSliderAdapter.indexOfPage(this.controller.getRowLastPage(currentPage));
            if (indexOfPage != -1) {
                PageSliderItem sectionItem = pageSliderAdapter.getItem(indexOfPage);
                Page leftPage = sectionItem.leftPage;
                Page rightPage;
                if (leftPage != null && (rightPage = sectionItem.rightPage) != null && leftPage.section.equals(rightPage.section)) {
                    this.sectionLabel.setMaxWidth(sectionItem.leftWidth + sectionItem.rightWidth);
                } else {
                    Page left = sectionItem.leftPage;
                    if (left != null && left.section.equals(currentPage.section)) {
                        this.sectionLabel.setMaxWidth(sectionItem.leftWidth);
                    } else {
                        Page right = sectionItem.rightPage;
                        if (right != null && right.section.equals(currentPage.section)) {
                            this.sectionLabel.setMaxWidth(sectionItem.rightWidth);
                        }
                    }
                }
            }
            this.sectionLabel.measure(0, 0);
        }
        int pagesWidth = getPagesWidth();
        // Preview mode puts the label's right edge 15dp inside the item's right edge, never past
        // the strip's right edge, and pins it to that edge while the next page has the same
        // section. With a 1000 px strip, a 150 px label and the item's right at 900, the result is
        // min(850, 735) = 735.
        if (myLibraryItem.isPreviewEnabled()) {
            int labelLeft = pageSliderViewHolder.itemView.getRight() - this.sectionLabel.getMeasuredWidth() - margin;
            min = Math.min(pagesWidth - this.sectionLabel.getMeasuredWidth(), labelLeft);
            if (currentPage.getNextPage() != null && currentPage.getNextPage().section.equals(currentPage.section)) {
                min = pagesWidth - this.sectionLabel.getMeasuredWidth();
            }
        } else {
            // Otherwise the label starts 15dp inside the chosen page view, is pinned at 0 while
            // the previous page has the same section, and never goes below 0.
            int itemLeft = pageSliderViewHolder.itemView.getLeft() + margin;
            int labelLeft = pageSliderPageView.getLeft() + itemLeft;
            min = Math.max(0, currentPage.getPreviousPage() != null && currentPage.getPreviousPage().section.equals(currentPage.section) ? 0 : labelLeft);
        }
        // The neighbouring page whose section label may push this one aside
        Page neighbourPage = myLibraryItem.isPreviewEnabled() ? currentPage.getPreviousPage() : currentPage.getNextPage();
        // When the current item is a spread of one section that already contains that neighbour,
        // the page beyond it is compared instead.
        if (neighbourPage != null) {
            PageSliderItem holderItem = pageSliderViewHolder.item;
            Page leftPage = holderItem.leftPage;
            if (leftPage != null) {
                Page rightPage = holderItem.rightPage;
                if (rightPage != null && leftPage.section.equals(rightPage.section)) {
                    PageSliderItem spreadItem = pageSliderViewHolder.item;
                    if (spreadItem.leftPage == neighbourPage || spreadItem.rightPage == neighbourPage) {
                        neighbourPage = myLibraryItem.isPreviewEnabled() ? neighbourPage.getPreviousPage() : neighbourPage.getNextPage();
                    }
                }
            }
        }
        // A laid-out neighbour from a different section pushes the label. Normally the neighbour's
        // left edge, plus the right view's left when the neighbour is that half, is compared with
        // the label width plus labelMargin. A 120 px label, labelMargin 5 and a neighbour at 100
        // give min = 100 - 125 = -25, sliding the label left. In preview mode the label moves
        // right of the neighbour once that neighbour's edge plus labelMargin passes the strip
        // width minus the label width.
        if (neighbourPage != null && !neighbourPage.section.equals(currentPage.section)) {
            int neighbourIndex = pageSliderAdapter.indexOfPage(neighbourPage);
            if (neighbourIndex != -1) {
                PageSliderViewHolder neighbourHolder = (PageSliderViewHolder) this.pageView.findViewHolderForAdapterPosition(neighbourIndex);
                if (neighbourHolder != null) {
                    if (myLibraryItem.isPreviewEnabled()) {
                        int right = neighbourHolder.itemView.getRight() - margin;
                        if (neighbourPage.equals(neighbourHolder.pageView.page)) {
                            PageSliderPageView rightPageView = neighbourHolder.pageViewRight;
                            if (rightPageView.page != null) {
                                right -= rightPageView.getWidth();
                            }
                        }
                        if (this.labelMargin + right > this.pageView.getMeasuredWidth() - this.sectionLabel.getMeasuredWidth()) {
                            min = right + this.labelMargin;
                        }
                    } else {
                        int left = neighbourHolder.itemView.getLeft() + margin;
                        if (neighbourPage.equals(neighbourHolder.pageViewRight.page)) {
                            left += neighbourHolder.pageViewRight.getLeft();
                        }
                        int labelWidth = this.sectionLabel.getMeasuredWidth() + this.labelMargin;
                        if (labelWidth > left) {
                            min = left - labelWidth;
                        }
                    }
                }
            }
        }
        this.sectionLabel.setTranslationX(min);
        // A section that is only the page number, e.g. page 7 in section "7", leaves the label
        // empty.
        if (String.valueOf(currentPage.pageNumber).equals(currentPage.section)) {
            this.sectionLabel.setText("");
        }
    }

    /**
     * Gives the first item a left inset and the last item a right inset, each equal to that item's
     * own spacing, and the others none; getPageViewScrollX subtracts this leading inset. A
     * one-item list gets only the left inset, because position 0 is tested first.
     */
    public RecyclerView.ItemDecoration createItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
                int left;
                int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                PageSliderItem item = ((PageSliderAdapter) recyclerView.getAdapter()).getItem(position);
                if (position == 0) {
                    left = item.spacing;
                } else {
                    if (position == recyclerView.getAdapter().getItemCount() - 1) {
                        rect.set(0, 0, item.spacing, 0);
                        return;
                    }
                    left = 0;
                }
                rect.set(left, 0, 0, 0);
            }
        };
    }

    /**
     * Overridable factory for the strip adapter. A page tap makes that page current, marks the
     * strip active and refreshes both adapters without scrolling. The finally block schedules the
     * delayed page selection even if those steps throw.
     */
    public PageSliderAdapter createPageAdapter() {
        return new PageSliderAdapter(BaseNavigator.get(getContext()), this.controller) {
            @Override
            public void onPageClick(PageSliderPageView pageSliderPageView) {
                try {
                    PageSliderView.this.controller.setCurrentPage(pageSliderPageView.page);
                    PageSliderView pageSliderView = PageSliderView.this;
                    pageSliderView.activeView = pageSliderView.pageView;
                    PageSliderView.this.scrollToCurrentPage(false, false);
                } finally {
                    PageSliderView.this.selectPageDelayed(pageSliderPageView.page.pageNumber);
                }
            }
        };
    }

    public PageSliderController getPageSliderController() {
        return this.controller;
    }

    /**
     * Strip height in pixels: thumbnail image height plus 50dp, or 50dp alone when thumbnails are
     * disabled.
     */
    public int getPagesHeight() {
        return (this.showThumbnails ? PageSliderPageView.getImageHeight() : 0) + ScreenUtils.dp(50);
    }

    public int getLayout() {
        return R.layout.page_slider;
    }

    /**
     * True only when both adapters are installed and each has at least one item. Detaching sets
     * both adapters to null, so every step guarded by this check is skipped afterwards.
     */
    public final boolean hasContent() {
        PageSliderSectionAdapter pageSliderAdapter2 = (PageSliderSectionAdapter) this.sectionView.getAdapter();
        PageSliderAdapter pageSliderAdapter = (PageSliderAdapter) this.pageView.getAdapter();
        return (pageSliderAdapter2 == null || pageSliderAdapter == null || pageSliderAdapter2.getItemCount() <= 0 || pageSliderAdapter.getItemCount() <= 0) ? false : true;
    }

    public boolean isTabletLayout() {
        return ScreenUtils.isTablet();
    }

    /**
     * Pairs with the unregister in onDetachedFromWindow, so configuration and trim callbacks
     * arrive only while the view is attached.
     */
    @Override
    public void onAttachedToWindow() {
        getContext().registerComponentCallbacks(this.configCallbacks);
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        // Undoes what setDocument built. The controller is paused, its subscriptions are cleared,
        // the zip file is closed and the renderer released. Then both adapters, the highlight and
        // the listener are dropped and detached is set.
        getContext().unregisterComponentCallbacks(this.configCallbacks);
        PageSliderController pageSliderController = this.controller;
        pageSliderController.paused = true;
        pageSliderController.loadDisposables.clear();
        pageSliderController.disposables.clear();
        FileUtils.closeQuietly(pageSliderController.zipFile);
        pageSliderController.zipFile = null;
        PdfDocumentController renderer = pageSliderController.renderer;
        if (renderer != null) {
            renderer.release();
        }
        pageSliderController.renderer = null;
        this.activeView = null;
        this.sectionView.setAdapter(null);
        this.pageView.setAdapter(null);
        this.highlightedHolder = null;
        this.detached = true;
        this.listener = null;
        super.onDetachedFromWindow();
    }

    /**
     * Resubscribes to page updates only when a publication is loaded and no zip file is open.
     * Clearing first means this path leaves just the new subscription in disposables.
     */
    public void reloadPages() {
        PageSliderController pageSliderController = this.controller;
        if (pageSliderController.publication == null || pageSliderController.zipFile != null) {
            return;
        }
        pageSliderController.disposables.clear();
        pageSliderController.disposables.add(pageSliderController.subscribeToPages());
    }

    /**
     * Runs a SelectPageRunnable for the page 200 ms later on handler; both the page-tap and
     * section-tap paths call this.
     */
    public void selectPageDelayed(int pageNumber) {
        this.handler.postDelayed(new SelectPageRunnable(this, pageNumber), 200L);
    }

    /**
     * Ignored when the item or its articles are null. Pending loads are cancelled before the
     * publication is replaced. The old renderer is released only after the new one is created. If
     * the new document has no PDF or PDFs are unsupported, the renderer is cleared.
     */
    public void setDocument(MyLibraryItem myLibraryItem) {
        if (myLibraryItem == null || myLibraryItem.articles == null) {
            return;
        }
        PageSliderController pageSliderController = this.controller;
        pageSliderController.disposables.clear();
        pageSliderController.loadDisposables.clear();
        pageSliderController.publication = myLibraryItem;
        PdfDocumentController previousRenderer = pageSliderController.renderer;
        boolean pdfSupported = PdfDocument.isPDFSupported();
        if (pdfSupported && myLibraryItem.hasPdf()) {
            pageSliderController.renderer = new PdfDocumentController(myLibraryItem, false);
        } else {
            pageSliderController.renderer = null;
        }
        if (previousRenderer != null) {
            previousRenderer.release();
        }
        // Row index to the pages of that section; left empty when the controller is already
        // paused.
        HashMap<Integer, List<Page>> pageRows = new HashMap<>();
        if (!pageSliderController.paused) {
            List<Page> sectionPages = pageSliderController.publication.articles.getSectionPages();
            ArrayList<Page> remainingPages = new ArrayList<>(pageSliderController.publication.articles.getPages(true));
            int row = 0;
            // Groups consecutive pages under the section page they belong to
            while (row < sectionPages.size() && !pageSliderController.paused) {
                Page sectionPage = sectionPages.get(row);
                pageRows.put(row, new ArrayList<>());
                while (remainingPages.size() > 0 && !pageSliderController.paused) {
                    Page page = remainingPages.get(0);
                    String section = page.section;
                    // A page joins the current row when its non-empty section equals the section
                    // page's section, or when its number is the section page's number; the first
                    // page failing both ends the row. Sections starting at page 1 "News" and page
                    // 4 "Sport", with pages 1-3 in News and 4-5 in Sport, give row 0 = [1, 2, 3]
                    // and row 1 = [4, 5]. A pause stops the grouping part-way.
                    boolean sameSection = section != null && section.length() != 0 && sectionPage.section.equals(page.section);
                    if (!sameSection && page.pageNumber != sectionPage.pageNumber) {
                        break;
                    }
                    pageRows.get(row).add(remainingPages.remove(0));
                }
                row++;
            }
        }
        pageSliderController.pageRows = pageRows;
        if (pageSliderController.renderer != null) {
            // Page numbers run from 1 to getPageCount(). Each page the new renderer already has
            // loaded is added to requestedPages while holding that set's lock.
            for (int pageNumber = 1; pageNumber <= pageSliderController.publication.getPageCount(); pageNumber++) {
                if (pageSliderController.renderer.isPageLoaded(pageNumber)) {
                    synchronized (pageSliderController.requestedPages) {
                        pageSliderController.requestedPages.add(pageNumber);
                    }
                }
            }
        }
        // Subscribes and starts loading visible pages before the adapters below are installed.
        pageSliderController.disposables.add(pageSliderController.subscribeToPages());
        pageSliderController.loadVisiblePages();
        pageSliderController.listeners = new ArrayList<>();
        List<Page> allPages = pageSliderController.publication.articles.getPages(true);
        // Page 1 always gets its own item. Each other page takes getNextPage() as its right half,
        // and the following list entry is then skipped, so pages 1 to 5 give the items [1], [2, 3]
        // and [4, 5].
        for (int index = 0; index < allPages.size(); index++) {
            Page page = allPages.get(index);
            Page nextPage = page.pageNumber != 1 ? page.getNextPage() : null;
            // In preview mode an even last page, e.g. page 6 of 6, stays alone instead of being
            // paired.
            if (pageSliderController.publication.isPreviewEnabled() && page.pageNumber == allPages.size() && page.pageNumber % 2 == 0) {
                nextPage = null;
            }
            PageSliderItem pageSliderItem = new PageSliderItem();
            pageSliderItem.leftPage = page;
            pageSliderItem.rightPage = nextPage;
            pageSliderController.listeners.add(pageSliderItem);
            if (nextPage != null) {
                index++;
            }
        }
        pageSliderController.pageHandlers = new ArrayList<>();
        // One PageGroup per section page, each carrying the range getSectionRange returns for that
        // page.
        for (Page sectionPage : pageSliderController.publication.articles.getSectionPages()) {
            pageSliderController.pageHandlers.add(new PageGroup(sectionPage, pageSliderController.getSectionRange(sectionPage)));
        }
        // A section tap schedules selection of the section's page, marks the section list active
        // and makes that page current. scrollToCurrentPage then clears activeView, so the strip's
        // scroll does not move the section list back.
        this.sectionView.setAdapter(new PageSliderSectionAdapter(BaseNavigator.get(getContext()), this.controller) {
            @Override
            public void onItemClick(PageSliderSectionViewHolder pageSliderViewHolder2) {
                PageSliderView.this.selectPageDelayed(pageSliderViewHolder2.section.page.pageNumber);
                PageSliderView pageSliderView = PageSliderView.this;
                pageSliderView.activeView = pageSliderView.sectionView;
                PageSliderView.this.controller.setCurrentPage(pageSliderViewHolder2.section.page);
                PageSliderView.this.scrollToCurrentPage(true, true);
            }
        });
        this.pageView.setAdapter(createPageAdapter());
        RecyclerView recyclerView = this.sectionView;
        List<Page> sections = myLibraryItem.articles.getSectionPages();
        Integer currentPageNumber = myLibraryItem.currentPageNumber;
        int currentIndex = -1;
        // currentPageNumber is unboxed here, so it must be non-null whenever the document has
        // section pages.
        for (int index = 0; index < sections.size(); index++) {
            // If no section starts at the current page, no scroll is made.
            if (sections.get(index).pageNumber == currentPageNumber.intValue()) {
                currentIndex = index;
                break;
            }
        }
        if (currentIndex != -1) {
            recyclerView.smoothScrollToPosition(currentIndex);
        }
    }

    /**
     * A request is refused when there is no content, a show has no current page, the view is
     * detached or no publication is set; it then stops the controller and cancels loads, leaving
     * visibility and the listener untouched. Otherwise running follows visible and loads restart
     * only when showing. The listener hears the change, a show activates the pages, and the view
     * becomes VISIBLE or GONE.
     */
    public void setSliderVisible(boolean visible) {
        if (!hasContent() || ((visible && getCurrentPage() == null) || this.detached || this.controller.publication == null)) {
            PageSliderController pageSliderController = this.controller;
            pageSliderController.running = false;
            pageSliderController.loadDisposables.clear();
            if (pageSliderController.running) {
                pageSliderController.loadVisiblePages();
            }
            return;
        }
        PageSliderController pageSliderController2 = this.controller;
        pageSliderController2.running = visible;
        pageSliderController2.loadDisposables.clear();
        if (pageSliderController2.running) {
            pageSliderController2.loadVisiblePages();
        }
        PageSliderListener pageSliderListener = this.listener;
        if (pageSliderListener != null) {
            pageSliderListener.onVisibilityChanged(visible);
        }
        if (visible) {
            activatePages();
        }
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Makes the strip the active list and maps its current scroll onto the section list.
     */
    public void showPages() {
        this.activeView = this.pageView;
        syncSectionToPages();
    }

    public final void syncSectionToPages() {
        if (this.pageView == this.activeView) {
            if (!hasContent()) {
                return;
            }
            // Inverse of syncPagesToSection: with the same ratio of 5, a strip scroll of 500
            // becomes 100 and is applied as a negative offset from section item 0.
            PageSliderAdapter pageSliderAdapter = (PageSliderAdapter) this.pageView.getAdapter();
            // Maps the page strip's scroll position onto the section list
            int offset = (int) (getPageViewScrollX() / ((pageSliderAdapter.totalWidth - getPagesWidth()) * 1.0f / getSectionContentSize()));
            ((LinearLayoutManager) this.sectionView.getLayoutManager()).scrollToPositionWithOffset(0, -offset);
        }
        // Runs whether or not the strip is active, so a scroll driven from the section list still
        // moves the label.
        updateLabel();
    }

    /**
     * Prepares a freshly shown slider. Section items are re-measured when present, the strip
     * becomes active and the current page is reset through setCurrentPage(null). Then the label is
     * placed and the strip is scrolled to the current page if it is off screen. Finally two
     * PageSliderTasks are posted: code 0 after 100 ms and code 1 at once.
     */
    public void activatePages() {
        PageSliderSectionAdapter pageSliderAdapter2 = (PageSliderSectionAdapter) this.sectionView.getAdapter();
        if (pageSliderAdapter2 != null && pageSliderAdapter2.getItemCount() > 0) {
            pageSliderAdapter2.measureItems();
        }
        this.activeView = this.pageView;
        this.controller.setCurrentPage(null);
        updateLabel();
        scrollToCurrentPage(false, true);
        postDelayed(new PageSliderTask(this, 0), 100L);
        post(new PageSliderTask(this, 1));
    }

    /**
     * Cancels in-flight page loads without changing running; refreshController starts loading the
     * visible pages again.
     */
    public void clearController() {
        getPageSliderController().loadDisposables.clear();
    }

    public void refreshController() {
        getPageSliderController().loadVisiblePages();
    }

    /**
     * Phone only: tells each laid-out section row to update its scale; it runs after every section
     * scroll. Children that are not inside an item view are skipped.
     */
    public final void refreshSectionHolders() {
        PageSliderSectionViewHolder pageSliderViewHolder2;
        if (isTabletLayout()) {
            return;
        }
        for (int index = 0; index < this.sectionView.getChildCount(); index++) {
            RecyclerView recyclerView = this.sectionView;
            View itemView = recyclerView.findContainingItemView(recyclerView.getChildAt(index));
            if (itemView == null) {
                pageSliderViewHolder2 = null;
            } else {
                pageSliderViewHolder2 = (PageSliderSectionViewHolder) recyclerView.getChildViewHolder(itemView);
            }
            if (pageSliderViewHolder2 != null) {
                pageSliderViewHolder2.updateScale();
            }
        }
    }

    /**
     * Both adapters are refreshed whenever there is content. With scrollIfHidden, an item for the
     * current page that is not completely visible is scrolled so its left page ends at the strip's
     * centre. A 1000 px strip and leftWidth 200 give offset 300, so the left page spans 300 to
     * 500.
     */
    public void scrollToCurrentPage(boolean fromSection, boolean scrollIfHidden) {
        if (hasContent()) {
            PageSliderSectionAdapter pageSliderAdapter2 = (PageSliderSectionAdapter) this.sectionView.getAdapter();
            PageSliderAdapter pageSliderAdapter = (PageSliderAdapter) this.pageView.getAdapter();
            pageSliderAdapter2.notifyDataSetChanged();
            pageSliderAdapter.notifyDataSetChanged();
            if (scrollIfHidden) {
                int indexOfPage = pageSliderAdapter.indexOfPage(getCurrentPage());
                if (indexOfPage != -1) {
                    PageSliderItem item = pageSliderAdapter.getItem(indexOfPage);
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.pageView.getLayoutManager();
                    int firstPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                    int lastPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                    if (indexOfPage < firstPosition || indexOfPage > lastPosition) {
                        int offset = ((int) (getPagesWidth() / 2.0f)) - item.leftWidth;
                        // A jump from the section list clears activeView, so the strip's scroll
                        // does not map back onto the section list; a jump from the strip keeps the
                        // strip active.
                        if (fromSection) {
                            this.activeView = null;
                        } else {
                            this.activeView = this.pageView;
                        }
                        ((LinearLayoutManager) this.pageView.getLayoutManager()).scrollToPositionWithOffset(indexOfPage, offset);
                        // Posted only when the strip was actually repositioned.
                        post(new PageSliderTask(this, 3));
                    }
                }
            }
        }
    }

    /**
     * Callbacks to the slider's host; setSliderVisible calls onVisibilityChanged with the
     * requested state after a request is accepted.
     */
    public interface PageSliderListener {
        void onVisibilityChanged(boolean visible);

        void onPageSelected(int pageNumber);
    }

    /**
     * The slider's page controller; owner is the view whose handler gets the pages once loaded.
     */
    public static class Controller extends PageSliderController {
        public final PageSliderView owner;

        public Controller(PageSliderView owner) {
            this.owner = owner;
        }
    }

    /** The slider's configuration callbacks; the delayed section refresh reaches the slider through it. */
    public abstract class SectionCallback extends ComponentCallbacksAdapter {
        public final PageSliderView slider = PageSliderView.this;
    }
}
