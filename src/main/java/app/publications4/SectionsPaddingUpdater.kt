/*
 * Sets the bottom padding of the publications_sections list to the second argument converted from
 * dp to pixels, keeping its other padding.
 */
package app.publications4

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bdfm.bdmag.android.R
import app.resources.ScreenUtils

class SectionsPaddingUpdater(private val root: ViewGroup): (Int, Int) -> Unit {
    override fun invoke(left: Int, right: Int) {
        root.findViewById<RecyclerView>(R.id.publications_sections).apply {
            setPadding(paddingStart, paddingTop, paddingEnd, ScreenUtils.dpToPx(right))
        }
    }
}
