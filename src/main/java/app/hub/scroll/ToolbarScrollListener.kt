/*
 * Toggles a scroll indicator as a grid list scrolls, based on the first visible position and how
 * far the third laid-out child has moved above the top.
 */
package app.hub.scroll

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows [indicator] once the list has scrolled past its first two items and the toolbar height.
 */
class ToolbarScrollListener constructor(val toolbar: Toolbar, val indicator: View) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // This throws if the RecyclerView uses any other layout manager.
        val layoutManager = recyclerView.layoutManager as GridLayoutManager
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

        // The index counts attached child views, not adapter positions.
        val childAtTwo = layoutManager.getChildAt(2)
        // A null child, which happens when fewer than three are attached, counts as scrolled. With
        // a 56px toolbar, a top of -60 passes and a top of -40 does not.
        val isFullyScrolled = childAtTwo == null || childAtTwo.top <= -toolbar.height
        val show = firstVisibleItemPosition >= 2 && isFullyScrolled
        // INVISIBLE keeps the indicator's layout space, so toggling it causes no relayout shift.
        indicator.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

}
