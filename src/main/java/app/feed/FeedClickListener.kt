/*
 * Handles a click on a feed control according to the position fixed at construction. Position 0
 * opens the table-of-contents popup, 1 the first article, and 2 the article at the top of the
 * list, then removes the text feed view. Position 3 shows the font-size sheet, 4 the translation
 * info dialog, and any other value the translation popup anchored on the clicked view.
 */
package app.feed

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bdfm.bdmag.android.R
import com.evsanor.pressreader.android.reading.nativeflow.flows.TextViewFeedView
import app.article.FeedFlowListener
import app.items.ListItem
import app.resources.ScreenUtils
import android.view.ContextThemeWrapper
import app.toc.TocPopup
import interests.InterestsCache
import app.collections.ui2.FontSizeBottomSheet

class FeedClickListener(
        private val feedView: TextViewFeedView,
        private val position: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (position) {
            0 -> {
                val library = feedView.dataProvider.myLibraryItem
                val themedContext = ContextThemeWrapper(view.context, R.style.Theme_Reader)
                val firstVisible = feedView.linearLayoutManager.findFirstVisibleItemPosition()
                // Skips page syncing when nothing is visible (-1) or the position lies past the
                // adapter's items.
                if (firstVisible >= 0 && firstVisible < feedView.adapter.itemCount) {
                    // Last page item at or before the first visible row
                    val rank = (feedView.adapter.data.asSequence()
                            .take(firstVisible + 1)
                            .map { it.item }
                            .lastOrNull { it is ListItem } as ListItem?)?.rank
                    // For example, first visible row 5 with page items at rows 0 and 3 scans rows
                    // 0 to 5 and takes row 3's rank. Null means no page item comes at or before
                    // the row.
                    if (rank != null) {
                        library.setActivePage(rank)
                    }
                }
                // PageSelectListener scrolls the feed to the page picked in this popup.
                val popup = TocPopup(themedContext, PageSelectListener(library, feedView))
                if (ScreenUtils.isTablet()) {
                    popup.animationStyle = R.style.DropdownPopupAnimation
                }
                popup.showAsDropDown(view)
                popup.loadData(InterestsCache(library))
            }
            1 -> feedView.openFirstArticle()
            2 -> {
                val layoutManager = feedView.recyclerView.layoutManager as LinearLayoutManager
                val article = feedView.getArticleFromPosition2(layoutManager.findFirstVisibleItemPosition())
                if (article != null) {
                    val textViewListener = feedView.textViewListener as FeedFlowListener
                    textViewListener.smartFlow.openArticle(article, false, false)
                    val smartFlow = textViewListener.smartFlow
                    smartFlow.removeView(smartFlow.textFeedView)
                }
            }
            3 -> FontSizeBottomSheet(feedView.context).show()
            4 -> feedView.showTranslationInfoDialog()
            else -> {
                view.getLocationOnScreen(IntArray(2))
                val popup = feedView.translationPopup
                popup.setAnchorView(view)
                // The config is set before show: no overlay, stays open on outside touches, arrow
                // shown, aligned with the anchor.
                popup.config.showOverlay = false
                popup.config.closeOnOutsideTouch = false
                popup.config.showArrow = true
                popup.config.alignWithAnchor = true
                popup.show(true, true)
            }
        }
    }

}
