/*
 * Adapts the controller's list of PageSliderItem rows to a RecyclerView, each row showing a left
 * and a right page view. The constructor measures every page's width from its decoded image
 * bounds, gives the edge rows extra spacing and sums all row widths. Binding reads the
 * controller's current page to decide which section markers, dividers and labels appear,
 * delegating single labels to the holder's updateLabel. Clicks on either page view go to the
 * subclass's onPageClick.
 */
package pageslider;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.pageslider.PageSliderController;
import com.evsanor.pressreader.android.pageslider.PageSliderPageView;

import app.render.PageBitmaps;

import app.home2.RecycleAwareAdapter;

import app.article2.Page;

public abstract class PageSliderAdapter extends RecycleAwareAdapter {
    public final Context context;
    public final PageSliderController pageSlider;
    public final View.OnClickListener pageClickListener;
    /**
     * Sum of every row's getWidth, computed in the constructor after each row's widths and spacing
     * are set.
     */
    public int totalWidth;

    public abstract void onPageClick(PageSliderPageView pageSliderPageView);

    public PageSliderAdapter(Context context, PageSliderController pageSlider) {
        this.pageClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PageSliderAdapter.this.onPageClick((PageSliderPageView) view);
            }
        };
        this.context = context;
        this.pageSlider = pageSlider;
        // Each row's widths come from its page images, with zero for a missing side. Only the
        // first and last rows get extra spacing, half the item padding truncated to an int. With
        // padding 15 and four rows, rows 0 and 3 get 7 and rows 1 and 2 get 0; a single row is
        // both first and last and gets 7.
        for (int i = 0; i < pageSlider.listeners.size(); i++) {
            int height;
            PageSliderItem row = pageSlider.listeners.get(i);
            if (row.leftPage != null) {
                height = pageWidth(row.leftPage);
            } else {
                height = 0;
            }
            row.leftWidth = height;
            if (row.rightPage != null) {
                height = pageWidth(row.rightPage);
            } else {
                height = 0;
            }
            row.rightWidth = height;
            if (i == 0 || i == pageSlider.listeners.size() - 1) {
                height = (int) (((float) PageSliderItem.itemPadding) / 2.0f);
            } else {
                height = 0;
            }
            row.spacing = height;
        }
        // This pass must come after the loop above, because getWidth reads leftWidth, rightWidth
        // and spacing.
        for (PageSliderItem pageSliderItem : pageSlider.listeners) {
            this.totalWidth += pageSliderItem.getWidth();
        }
        // Stable ids are enabled, and getItemId returns the position itself as the id.
        setHasStableIds(true);
    }

    public int pageWidth(Page page) {
        // Width in pixels, read from outWidth of the options PageBitmaps.decodeOptions returns for
        // this page at the slider's default image height.
        return PageBitmaps.decodeOptions(page.layout.getLibraryItem(), page.pageNumber, 0, PageSliderPageView.defaultImageHeight).outWidth;
    }

    public PageSliderViewHolder createPlaceholderHolder() {
        return new PageSliderViewHolder(LayoutInflater.from(this.context).inflate(R.layout.page_slider_pages, null));
    }

    public PageSliderItem getItem(int index) {
        return this.pageSlider.listeners.get(index);
    }

    /**
     * Returns the first row whose left or right page equals the given one, or -1 when the page is
     * null or appears in no row.
     */
    public int indexOfPage(Page page) {
        if (page == null) {
            return -1;
        }
        for (int i = 0; i < this.pageSlider.listeners.size(); i++) {
            PageSliderItem item = this.pageSlider.listeners.get(i);
            if (page.equals(item.leftPage) || page.equals(item.rightPage)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return this.pageSlider.listeners.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Recycled holders keep state from their last bind, so the alpha values and the combined
        // label text are reset before anything else is set.
        PageSliderViewHolder sliderHolder = (PageSliderViewHolder) holder;
        PageSliderController pageSlider = this.pageSlider;
        PageSliderItem item = pageSlider.listeners.get(position);
        Page currentPage = pageSlider.getCurrentPage();
        sliderHolder.item = item;
        sliderHolder.sectionText.setAlpha(1.0f);
        sliderHolder.sectionRightText.setAlpha(1.0f);
        sliderHolder.sectionDoubleText.setAlpha(1.0f);
        sliderHolder.sectionDoubleText.setText("");
        sliderHolder.pageView.bindPage(pageSlider, sliderHolder.item.leftPage, currentPage);
        sliderHolder.pageViewRight.bindPage(pageSlider, sliderHolder.item.rightPage, currentPage);
        // The page group of the current page; a marker is only shown for a page in that same
        // group.
        PageGroup handler = pageSlider.findHandler(currentPage);
        boolean showSectionMarker;
        // The left marker is shown only when the left page, its previous page and the current page
        // all share a section and the left page falls in the same page group as the current page;
        // showSectionMarker records that condition.
        if (item.leftPage == null || currentPage == null || !item.leftPage.section.equals(currentPage.section) || pageSlider.findHandler(item.leftPage) != handler || item.leftPage.getPreviousPage() == null || TextUtils.isEmpty(item.leftPage.getPreviousPage().section) || !item.leftPage.getPreviousPage().section.equals(currentPage.section)) {
            showSectionMarker = false;
        } else {
            showSectionMarker = true;
        }
        if (showSectionMarker) {
            sliderHolder.sectionLeft.setVisibility(View.VISIBLE);
            if (sliderHolder.dividerLeft != null) {
                sliderHolder.dividerLeft.setVisibility(View.INVISIBLE);
            }
        } else {
            sliderHolder.sectionLeft.setVisibility(View.INVISIBLE);
            if (sliderHolder.dividerLeft != null) {
                sliderHolder.dividerLeft.setVisibility(View.VISIBLE);
            }
        }
        // The right marker mirrors the left test, with the right page's next page in place of the
        // left page's previous page.
        if (item.rightPage == null || currentPage == null || !item.rightPage.section.equals(currentPage.section) || pageSlider.findHandler(item.rightPage) != handler || item.rightPage.getNextPage() == null || TextUtils.isEmpty(item.rightPage.getNextPage().section) || !item.rightPage.getNextPage().section.equals(currentPage.section)) {
            showSectionMarker = false;
        } else {
            showSectionMarker = true;
        }
        if (showSectionMarker) {
            sliderHolder.sectionRight.setVisibility(View.VISIBLE);
            if (sliderHolder.dividerRight != null) {
                sliderHolder.dividerRight.setVisibility(View.INVISIBLE);
            }
        } else {
            sliderHolder.sectionRight.setVisibility(View.INVISIBLE);
            if (sliderHolder.dividerRight != null) {
                sliderHolder.dividerRight.setVisibility(View.VISIBLE);
            }
        }
        // After each single label is set, one combined label replaces both when the two pages
        // share a section and either single label is visible. Otherwise the combined label is
        // hidden and the single labels stay as updateLabel left them.
        sliderHolder.updateLabel(item.leftPage, sliderHolder.sectionText);
        sliderHolder.updateLabel(item.rightPage, sliderHolder.sectionRightText);
        if (sliderHolder.item.leftPage == null || sliderHolder.item.rightPage == null || !sliderHolder.item.leftPage.section.equals(sliderHolder.item.rightPage.section) || (sliderHolder.sectionText.getVisibility() != View.VISIBLE && sliderHolder.sectionRightText.getVisibility() != View.VISIBLE)) {
            sliderHolder.sectionDoubleText.setVisibility(View.INVISIBLE);
            return;
        }
        PageSliderViewHolder.setPageText(sliderHolder.item.leftPage, sliderHolder.sectionDoubleText);
        sliderHolder.sectionDoubleText.setVisibility(View.VISIBLE);
        sliderHolder.sectionText.setVisibility(View.INVISIBLE);
        sliderHolder.sectionRightText.setVisibility(View.INVISIBLE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // Both page views share one listener, which casts the clicked view to PageSliderPageView
        // and passes it to onPageClick.
        PageSliderViewHolder holder = createPlaceholderHolder();
        holder.pageView.setOnClickListener(this.pageClickListener);
        holder.pageViewRight.setOnClickListener(this.pageClickListener);
        return holder;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }
}
