/*
 * Handles a section picked in the table-of-contents popup: it stores that page number on the
 * reader's library item and then moves the reader to the page.
 */
package app.reader;

import app.article2.Page;
import kotlin.jvm.internal.Intrinsics;
import app.toc.TocPopup;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.documents.DocumentReaderActivity;

public final class PageSelectListener implements TocPopup.OnSectionSelectedListener {
    public final DocumentReaderActivity activity;

    public PageSelectListener(DocumentReaderActivity documentReaderActivity) {
        this.activity = documentReaderActivity;
    }

    @Override // app.toc.TocPopup.OnSectionSelectedListener
    public void onSectionSelected(Page page) {
        Intrinsics.checkNotNullParameter(page, "page");
        MyLibraryItem myLibraryItem = this.activity.item;
        // The page number is stored on the item before navigation, so the item already holds the
        // new page when navigateToPage runs.
        if (myLibraryItem != null) {
            myLibraryItem.setCurrentPageNumber(page.pageNumber);
            this.activity.navigateToPage(page.pageNumber);
            return;
        }
        // An unset item raises an exception naming mItem. This call always throws, so the throw
        // null after it is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("mItem");
        throw null;
    }
}
