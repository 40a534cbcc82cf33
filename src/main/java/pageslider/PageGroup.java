/*
 * Describes a group of slider pages: a display label built from one page, and an inclusive
 * page-number range used to test membership.
 */
package pageslider;

import android.text.TextUtils;

import app.di.AppComponent4;

import com.bdfm.bdmag.android.R;

import app.article2.Page;

public class PageGroup {
    public final String label;
    public Page page;
    public int pageNumber;
    public final int[] pageRange;
    public boolean selected;
    /** The section item's measured extent in the slider: its width in a horizontal slider, its height in a vertical one. */
    public int spacing;

    /**
     * The label pairs the page's own label, or its number when that is empty, with its section.
     * The localized page string stands in when the section is empty or just repeats the number,
     * and RTL layouts put the section first. Example: label empty, number 5, section "Sports"
     * gives "5 Sports", or "Sports 5" in RTL.
     */
    public PageGroup(Page page, int[] pageRange) {
        this.page = page;
        this.pageRange = pageRange;
        String pageNum = page.label;
        if (TextUtils.isEmpty(pageNum)) {
            pageNum = String.valueOf(page.pageNumber);
        }
        String pageText = (TextUtils.isEmpty(page.section) || page.section.equals(String.valueOf(page.pageNumber))) ? AppComponent4.getInstance().appContext.getString(R.string.btn_page) : page.section;
        if (page.layout.isRtl()) {
            this.label = pageText + " " + pageNum;
        } else {
            this.label = pageNum + " " + pageText;
        }
    }

    /**
     * Only the first and last entries of pageRange are read, as inclusive bounds: range {3, 4, 5}
     * holds pages 3 to 5; a null page is outside.
     */
    public boolean containsPage(Page page) {
        return page != null && page.pageNumber >= this.pageRange[0] && page.pageNumber <= this.pageRange[this.pageRange.length + -1];
    }

    @Override
    public String toString() {
        return !TextUtils.isEmpty(this.label) ? this.label : super.toString();
    }
}
