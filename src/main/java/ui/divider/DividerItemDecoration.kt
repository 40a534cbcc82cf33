/*
 * Draws a solid line under each list item with a Paint. The line thickness comes from a dp size
 * turned into pixels. getItemOffsets reserves space below each item equal to the stroke width, and
 * onDraw paints the line into that space. Setting paint to null removes both the space and the
 * line.
 */
package ui.divider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class DividerItemDecoration(context: Context, color: Int, size: Float) : RecyclerView.ItemDecoration() {

    var paint: Paint? = Paint().apply { setColor(color) }

    init {
        // The size is in dp; for example, 1f at a density of 2 gives a 2-px stroke.
        val strokeWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, size, context.resources.displayMetrics
        )
        paint?.strokeWidth = strokeWidth
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val params = view.layoutParams as RecyclerView.LayoutParams
        if (params.bindingAdapterPosition < state.itemCount) {
            // The stroke width is truncated to whole pixels, so a 1.5-px stroke reserves only 1
            // px.
            outRect.set(0, 0, 0, (paint?.strokeWidth?.toInt() ?: 0))
        } else {
            outRect.setEmpty()
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val paint = paint ?: return
        // The line is drawn half a stroke below the item, so a stroke of that width fills the gap
        // from the item's bottom to the bottom plus the width.
        val offset = paint.strokeWidth / 2
        val childCount = parent.childCount
        var i = 0
        while (i < childCount) {
            val child = parent.getChildAt(i)
            val param = child.layoutParams as RecyclerView.LayoutParams
            if (param.bindingAdapterPosition < state.itemCount) {
                c.drawLine(
                    child.left.toFloat(),
                    child.bottom + offset,
                    child.right.toFloat(),
                    child.bottom + offset,
                    paint
                )
            }
            i++
        }
    }

}
