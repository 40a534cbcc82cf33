/*
 * A text view for a book's series line, set up like the author view. Each constructor calls
 * applySeriesStyle after super, which sets the text appearance, color, a tinted trailing arrow,
 * drawable padding and centered gravity, overriding XML values for those properties.
 */
package com.evsanor.pressreader.android.books

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.bdfm.bdmag.android.R

class BookSeriesTextView : AppCompatTextView {

    constructor(context: Context) : super(context) {
        applySeriesStyle()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applySeriesStyle()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr

    ) {
        applySeriesStyle()
    }

    fun applySeriesStyle() {
        // Reuses the author title appearance, so only the colors and the drawable padding come
        // from series resources.
        setTextAppearance(context, R.style.BookDetails_Author_Title)
        setTextColor(ContextCompat.getColor(context, R.color.book_details_series_title))

        // If getDrawable yields null, the end slot is left empty.
        val nextDrawable = ContextCompat.getDrawable(context, R.drawable.ic_book_details_next)?.apply {
            setTint(
                ContextCompat.getColor(
                    context,
                    R.color.book_details_series_compound_drawable
                )
            )
        }
        setCompoundDrawablesWithIntrinsicBounds(null, null, nextDrawable, null)
        compoundDrawablePadding = context.resources.getDimensionPixelOffset(
            R.dimen.book_details_series_compound_drawable_padding
        )

        gravity = Gravity.CENTER

    }
}
