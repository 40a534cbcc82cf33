package app.gallery;

import com.evsanor.pressreader.android.NewspaperView;

import app.article2.Page;
import toc.TocView;

public final class PageSelectListener implements TocView.Listener {
    public final NewspaperView view;

    @Override // toc.TocView.Listener
    public final void onPageSelected(Page page) {
        // The issue's page is set before openPage so both agree on the current page.
        this.view.issue.setCurrentPageNumber(page.pageNumber);
        this.view.openPage(page.pageNumber);
    }

    public PageSelectListener(NewspaperView view) {
        this.view = view;
    }
}
