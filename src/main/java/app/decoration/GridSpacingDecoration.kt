/*
 * Sets grid item spacing for a RecyclerView, starting from the first adapter position whose view
 * type is in a fixed set. Views tagged as placeholders get no horizontal offset. Views tagged as
 * single cells get padding that depends on their side. Cells in the grid region get edge or inner
 * offsets from their column, worked out from that start position.
 */
package app.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.resources.ScreenUtils
import com.bdfm.bdmag.android.R

class GridSpacingDecoration(private var spanCount: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // A placeholder tag wins over everything else: its horizontal offsets are zeroed and
        // nothing further is applied.
        if (view.getTag(R.string.home_feed_show_placeholder) != null) {
            outRect.left = 0
            outRect.right = 0
            return
        }

        var spacing = DEFAULT_SPACING
        // With the 16-dp default, a left cell gets padding 16 left and 8 right, and a right cell
        // gets 8 left and 16 right, with 16 top and bottom in both cases; the method then carries
        // on.
        if (view.getTag(R.string.home_feed_single_cell_is_left) != null) {
            val isLeft = view.getTag(R.string.home_feed_single_cell_is_left) as Boolean
            spacing = if (isLeft) {
                spacing
            } else {
                spacing / 2
            }

            val right = if (isLeft) {
                DEFAULT_SPACING / 2
            } else {
                DEFAULT_SPACING
            }
            view.setPadding(spacing, DEFAULT_SPACING, right, DEFAULT_SPACING)
        }

        val childPosition = parent.getChildAdapterPosition(view)
        val adapter = parent.adapter as RecyclerView.Adapter<*>
        val adapterItemsCount = adapter.itemCount

        var placeholdersStartPosition = 0
        var hasFound = false

        // Grid spacing applies from the first item of one of these view types on
        for (i in 0 until adapterItemsCount) {
            // Only the first matching position counts; the scan runs over the whole adapter on
            // every call.
            when (adapter.getItemViewType(i)) {
                2, 101, 102, 103, 104, 105, 106 -> {
                    placeholdersStartPosition = i
                    hasFound = true
                    break
                }
            }
        }

        // With no match the start becomes the item count, so no child meets the check below and
        // none gets grid offsets.
        if (!hasFound) {
            placeholdersStartPosition = adapter.itemCount
        }

        if (spanCount > 1) {
            val dp16 =
                view.context.resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
            val dp4 =
                view.context.resources.getDimensionPixelOffset(R.dimen.search_result_articles_padding)

            // For example, with the start at 3 and two spans, child 6 gives (6 - 3) % 2 = 1, so it
            // is last in its row.
            val position = (childPosition - placeholdersStartPosition) % spanCount
            val isFirstInRow = position == 0
            val isLastInRow = position == spanCount - 1

            // Children before the start, including one with no adapter position, keep their
            // offsets as they are.
            if (childPosition > placeholdersStartPosition - 1) {
                when {
                    isFirstInRow -> {
                        outRect.left = dp16
                        outRect.right = dp4 / 2
                    }
                    isLastInRow -> {
                        outRect.left = dp4 / 2
                        outRect.right = dp16
                    }
                    else -> {
                        outRect.right = dp4 / 2
                        outRect.left = dp4 / 2
                    }
                }

                // Every grid cell gets the same bottom gap, whatever its column.
                outRect.bottom = dp4
            }
        }
    }

    companion object {
        /**
         * Computed once, when the companion object is first initialized.
         */
        private val DEFAULT_SPACING = ScreenUtils.dpToPx(16)
    }

}
