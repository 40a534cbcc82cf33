/*
 * Handles a section picked in the table-of-contents popup: it stores the section page's number as
 * the issue's current page, then opens that page.
 */
package app.gallery;

import com.evsanor.pressreader.android.NewspaperView;

import app.article2.Page;
import app.toc.TocPopup;

public final class PageSelectListener implements TocPopup.OnSectionSelectedListener {
    public final NewspaperView view;

    @Override // TocPopup.OnSectionSelectedListener
    public final void onSectionSelected(Page page) {
        this.view.issue.setCurrentPageNumber(page.pageNumber);
        this.view.openPage(page.pageNumber);
    }

    public PageSelectListener(NewspaperView view) {
        this.view = view;
    }
}
