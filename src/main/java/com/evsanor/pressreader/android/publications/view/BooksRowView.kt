/*
 * Builds a horizontal row of books whose dependencies come from the current CatalogComponent, and
 * tells a listener once when the row nears its end. Every constructor runs setupView, which fills
 * the lateinit helpers, sets the layout, padding and item spacing, and adds a
 * BooksRowScrollListener bound to this view. notifyListenerIfVisible reads the shared
 * impressionPending flag and clears it before firing. The callback therefore fires only once until
 * the flag is set back to true.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bookcatalog.BookRepository
import app.catalog.mapping.LoadingStatusBinder
import app.decoration.LeftOffsetDecoration
import app.di.CatalogComponent
import app.di.DefaultFlags
import io.reactivex.disposables.CompositeDisposable
import app.issue.OpenBookHelper
import app.publications.handlers.BooksRowScrollListener
import com.bdfm.bdmag.android.R

class BooksRowView : RecyclerView {

    lateinit var openBookHelper: OpenBookHelper
    lateinit var booksRepository: BookRepository

    var idObject: Any? = null
    var booksRowListener: BooksRowListener? = null
    @JvmField
    val impressionTracker = CompositeDisposable()
    @JvmField
    var impressionPending = true

    /** Marks whether the row still has to report its impression (Java callers' setter of the field). */
    fun setImpressionPending(pending: Boolean) {
        impressionPending = pending
    }

    constructor(context: Context) : super(context) {
        setupView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        setupView()
    }

    /**
     * The holder's current value must be a CatalogComponent or the cast throws. Both lateinit
     * fields are assigned here, during construction, before any other member can read them.
     */
    fun setupView() {
        (DefaultFlags.DefaultHolder.current as CatalogComponent).let { component ->
            openBookHelper = component.newOpenBookHelper()
            booksRepository = component.bookRepositoryProvider.get()
        }

        layoutManager = LinearLayoutManager(context).apply {
            orientation = HORIZONTAL
        }

        resources.run {
            val edgePadding = getDimensionPixelOffset(R.dimen.books_edge_padding)
            val cellSpacing = getDimensionPixelOffset(R.dimen.books_cell_spacing)

            setPadding(edgePadding, 0, edgePadding, 0)
            clipToPadding = false
            addItemDecoration(LeftOffsetDecoration(cellSpacing))
        }

        addOnScrollListener(BooksRowScrollListener(this))
    }

    companion object {

        @JvmStatic
        fun notifyListenerIfVisible(booksRowView: BooksRowView, recyclerView: RecyclerView) {
            val position = LoadingStatusBinder.remainingItems(recyclerView)
            // Fires only for a position from 0 to 4 while pending. For example, 3 with the flag
            // true clears the flag and calls onNearEnd, and a later 2 does nothing. A missing
            // listener still clears the flag.
            if (position in 0 until 5 && booksRowView.impressionPending) {
                booksRowView.impressionPending = false
                booksRowView.booksRowListener?.onNearEnd()
            }
        }
    }

    interface BooksRowListener {

        fun onNearEnd()
    }

    fun getRecyclerState(): Parcelable? = layoutManager?.onSaveInstanceState()
}
