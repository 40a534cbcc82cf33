/*
 * Handles a page picked in the table of contents. It records the page as the library's current
 * page, scrolls the first list item with that rank to the top, and refreshes the page preview from
 * its article.
 */
package app.feed

import androidx.recyclerview.widget.LinearLayoutManager
import app.article2.Page
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem
import com.evsanor.pressreader.android.reading.nativeflow.flows.TextViewFeedView
import app.items.ListItem
import app.toc.TocPopup

class PageSelectListener(
        private val library: MyLibraryItem,
        private val feedView: TextViewFeedView) : TocPopup.OnSectionSelectedListener {

    override fun onSectionSelected(page: Page) {
        library.currentPageNumber = page.pageNumber
        // If no row matches, indexOfFirst returns -1 and that is passed on unchanged.
        val index = feedView.adapter.data.indexOfFirst { it.item is ListItem && it.item.rank == page.pageNumber }
        (feedView.recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(index, 0)
        feedView.getArticleFromPosition2(index)?.let { feedView.updatePagePreview(0, it) }
    }
}
