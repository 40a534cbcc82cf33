/*
 * Callback for a changing bottom inset: each call sets recycler_view's bottom padding to
 * newValue.toPx(), ignores oldValue and keeps the other three paddings.
 */
package app.home

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.resources.toPx
import com.bdfm.bdmag.android.R

class ListBottomPaddingUpdater(private val bottomPadding: View) : (Int, Int) -> Unit {
    override fun invoke(oldValue: Int, newValue: Int) {
        bottomPadding.findViewById<RecyclerView>(R.id.recycler_view)
            .apply {
                setPadding(paddingStart, paddingTop, paddingEnd, newValue.toPx())
            }
    }
}
