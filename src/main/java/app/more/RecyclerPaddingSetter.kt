/*
 * Callback that replaces only the list's bottom padding, converting the bottom argument from dp to
 * pixels and keeping the other sides.
 */
package app.more

import androidx.recyclerview.widget.RecyclerView
import app.resources.ScreenUtils

class RecyclerPaddingSetter(private val recyclerView: RecyclerView) : (Int, Int) -> Unit {

    override fun invoke(start: Int, bottom: Int) {
        recyclerView.setPadding(
            recyclerView.paddingStart, recyclerView.paddingTop,
            recyclerView.paddingEnd, ScreenUtils.dpToPx(bottom)
        )
    }
}
