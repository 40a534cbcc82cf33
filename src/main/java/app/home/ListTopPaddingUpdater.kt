/*
 * Callback for a changing top inset: each call sets recycler_view's top padding to
 * newValue.toPx(), ignores oldValue and keeps the other three paddings.
 */
package app.home

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.resources.toPx
import com.bdfm.bdmag.android.R

class ListTopPaddingUpdater(private val topPadding: View) : (Int, Int) -> Unit {
    override fun invoke(oldValue: Int, newValue: Int) {
        topPadding.findViewById<RecyclerView>(R.id.recycler_view)
            .apply {
                setPadding(paddingStart, newValue.toPx(), paddingEnd, paddingBottom)
            }
    }
}
