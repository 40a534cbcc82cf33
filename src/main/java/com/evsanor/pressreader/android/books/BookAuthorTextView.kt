/*
 * A text view for a book's author line. Each constructor calls applyAuthorStyle after super, so
 * its text appearance, color, tinted trailing arrow, drawable padding and centered gravity replace
 * the values for those properties given in XML.
 */
package com.evsanor.pressreader.android.books

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.bdfm.bdmag.android.R

class BookAuthorTextView : AppCompatTextView {

    constructor(context: Context) : super(context) {
        applyAuthorStyle()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyAuthorStyle()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        applyAuthorStyle()
    }

    fun applyAuthorStyle() {
        // The color is set after the appearance so it overrides any color the style defines.
        setTextAppearance(context, R.style.BookDetails_Author_Title)
        setTextColor(ContextCompat.getColor(context, R.color.book_details_author_title))
        // If getDrawable yields null, the end slot is left empty and no tint is applied.
        val nextDrawable = ContextCompat.getDrawable(context, R.drawable.ic_book_details_next)?.apply {
            setTint(
                ContextCompat.getColor(
                    context,
                    R.color.book_details_author_compound_drawable
                )
            )
        }
        setCompoundDrawablesWithIntrinsicBounds(null, null, nextDrawable, null)
        compoundDrawablePadding = context.resources.getDimensionPixelOffset(
            R.dimen.book_details_author_compound_drawable_padding
        )

        gravity = Gravity.CENTER
    }
}
