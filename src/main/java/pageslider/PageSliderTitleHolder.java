/*
 * Holder variant whose label logic skips the tablet check and uses GONE instead of INVISIBLE when
 * there is no page or the section only repeats the page number, so such a label takes no space.
 */
package pageslider;

import android.view.View;
import android.widget.TextView;

import app.article2.Page;

public class PageSliderTitleHolder extends PageSliderViewHolder {

    public PageSliderTitleHolder(View view) {
        super(view);
    }

    @Override
    public void updateLabel(Page page, TextView label) {
        if (page == null || String.valueOf(page.pageNumber).equals(page.section)) {
            label.setVisibility(View.GONE);
        } else {
            PageSliderViewHolder.setPageText(page, label);
            // As in the base class, a label shows only at a section's first page in reading order.
            Page referencePage = page.layout.isRtl() ? page.getNextPage() : page.getPreviousPage();
            label.setVisibility(referencePage != null && referencePage.section.equals(page.section) ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
