/*
 * A text view styled as a book genre chip. Each constructor calls applyGenreStyle after super,
 * which sets the padding, the background drawable and the text appearance, overriding the same
 * values from XML.
 */
package com.evsanor.pressreader.android.books

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.bdfm.bdmag.android.R

class BookCategoryTextView : AppCompatTextView {

    constructor(context: Context) : super(context) {
        applyGenreStyle()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyGenreStyle()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        applyGenreStyle()
    }

    fun applyGenreStyle() {
        val horizontalPadding =
            context.resources.getDimensionPixelOffset(R.dimen.book_details_genre_horizontal_padding)

        val verticalPadding =
            context.resources.getDimensionPixelOffset(R.dimen.book_details_genre_vertical_padding)

        // The horizontal value goes on the left and right and the vertical value on the top and
        // bottom, which insets the text inside the background.
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)

        background = ContextCompat.getDrawable(
            context,
            R.drawable.background_book_details_genre
        )

        setTextAppearance(context, R.style.BookDetails_Genre_Title)
    }
}
