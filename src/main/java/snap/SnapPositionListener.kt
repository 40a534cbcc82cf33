package snap

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

/**
 * Follows which item a snapping list rests on. When the list comes to rest on another item than
 * before, [onSnapPositionChange] gets the previous and the new position. Counting starts from
 * [startPosition]; positions outside [adapter]'s items are ignored.
 */
class SnapPositionListener(
    private val snapHelper: SnapHelper,
    startPosition: Int,
    private val adapter: RecyclerView.Adapter<*>?,
    private val onSnapPositionChange: (Int, Int) -> Unit
) : RecyclerView.OnScrollListener() {

    var snapPosition = startPosition
        private set

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return
        val layoutManager = recyclerView.layoutManager ?: return
        val snapView = snapHelper.findSnapView(layoutManager) ?: return
        val position = layoutManager.getPosition(snapView)
        if (position == RecyclerView.NO_POSITION || position >= (adapter?.itemCount ?: 0)) return
        if (position != snapPosition) {
            val previous = snapPosition
            snapPosition = position
            onSnapPositionChange(previous, position)
        }
    }
}
