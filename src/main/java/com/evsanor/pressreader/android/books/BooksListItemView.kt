/*
 * A catalog section container that inflates a layout with a section title, a see-all label and a
 * BooksRowView into itself. Each of the three constructors repeats the same setup: it restyles the
 * title, then finds the row view and turns off its nested scrolling. The row's recycler state is
 * read through getRecyclerState.
 */
package com.evsanor.pressreader.android.books

import android.content.Context
import android.graphics.Point
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.bdfm.bdmag.android.R
import com.evsanor.pressreader.android.publications.view.BooksRowView

class BooksListItemView : LinearLayout {

    interface Listener {
    }


    var listener: Listener? = null

    private val booksRowView: BooksRowView

    constructor(context: Context) : super(context) {
        // Passing this as the parent attaches the inflated views to this LinearLayout, so root is
        // this view.
        val root = LayoutInflater.from(context).inflate(R.layout.view_books_catalog_item, this)
        root.findViewById<TextView>(R.id.section_name).apply {
            // Clearing the typeface first keeps a typeface set by the layout from carrying over.
            // The face then comes from the appearance applied next.
            typeface = null
            setTextAppearance(context, R.style.TextAppearance_AppCompat_Title)
        }

        root.findViewById<TextView>(R.id.see_all)
        booksRowView = root.findViewById<BooksRowView>(R.id.books_row_view).apply {
            // With nested scrolling off, the row does not pass its scroll events to an enclosing
            // nested-scrolling parent.
            isNestedScrollingEnabled = false
        }
    }

    /**
     * This repeats the one-argument setup, so a change to one constructor must be made in all
     * three.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val root = LayoutInflater.from(context).inflate(R.layout.view_books_catalog_item, this)
        root.findViewById<TextView>(R.id.section_name).apply {
            typeface = null
            setTextAppearance(context, R.style.TextAppearance_AppCompat_Title)
        }
        root.findViewById<TextView>(R.id.see_all)
        booksRowView = root.findViewById<BooksRowView>(R.id.books_row_view).apply {
            isNestedScrollingEnabled = false
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val root = LayoutInflater.from(context).inflate(R.layout.view_books_catalog_item, this)
        root.findViewById<TextView>(R.id.section_name).apply {
            typeface = null
            setTextAppearance(context, R.style.TextAppearance_AppCompat_Title)
        }
        root.findViewById<TextView>(R.id.see_all)
        booksRowView = root.findViewById<BooksRowView>(R.id.books_row_view).apply {
            isNestedScrollingEnabled = false
        }
    }

    /**
     * This view keeps no scroll state of its own and only relays the row view's.
     */
    fun getRecyclerState(): Parcelable? = booksRowView.getRecyclerState()

    /**
     * Builds the point as x = width and y = height, though height is read first.
     */
    private fun getThumbnailSizePoint(): Point {
        val height =
            context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_height)

        val width =
            context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_width)

        return Point(width, height)
    }
}
