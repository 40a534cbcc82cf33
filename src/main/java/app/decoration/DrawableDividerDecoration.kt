/*
 * Draws a drawable divider over the list, under every attached child except the last, spanning the
 * parent's width minus its padding and a feed margin on each side.
 */
package app.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView
import com.bdfm.bdmag.android.R
import androidx.core.content.ContextCompat

class DrawableDividerDecoration(context: Context, resId: Int) : RecyclerView.ItemDecoration() {

    /**
     * Throws at construction if the resource id yields no drawable.
     */
    private val divider: Drawable = ContextCompat.getDrawable(context, resId)!!

    override fun onDrawOver(c: Canvas, parent: RecyclerView) {
        val margin = parent.context.resources.getDimensionPixelOffset(R.dimen.feed_horizontal_margin)
        val left = parent.paddingLeft + margin
        val right = parent.width - parent.paddingRight - margin
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            // Skipping the last attached child keeps a divider off the bottom edge; with a single
            // child nothing is drawn.
            if (i == childCount - 1) break
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            // The divider starts just below the child's bottom margin and is as tall as the
            // drawable's intrinsic height.
            val top = child.bottom + params.bottomMargin
            val bottom = top + divider.intrinsicHeight
            divider.setBounds(left, top, right, bottom)
            divider.draw(c)
        }
    }

}
