package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.bookcatalog.BookRepository
import app.common.Result
import app.decoration.BottomOffsetDecoration
import app.issue.OpenBookHelper
import app.ixnotor.DispatchObserver
import app.publications.handlers.BooksSpanSizeLookup
import app.search.SearchViewModel2
import com.bdfm.bdmag.android.R
import com.evsanor.pressreader.android.core.catalog.books.model.Book
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.view.LoadingStatusView
import java.lang.ref.WeakReference

/**
 * The books tab of the search results: a grid of the books found, under a loading status that
 * follows the books search. The search pager binds it to the view model (SearchBooksBinder), which
 * puts the books adapter on the grid and observes bookResults with this view.
 */
class SearchResultsBooksView(
    context: Context,
    openBookHelper: OpenBookHelper?,
    booksRepository: BookRepository?
) : FrameLayout(context, null), Observer<Result<List<Book>>> {

    lateinit var loadingStatusView: LoadingStatusView
    lateinit var itemsRecycler: RecyclerView

    /** Held weakly: the helper and the repository belong to the screen, not to this view. */
    @JvmField
    var openBookHelperRef: WeakReference<OpenBookHelper>? = openBookHelper?.let { WeakReference(it) }

    @JvmField
    var booksRepositoryRef: WeakReference<BookRepository>? = booksRepository?.let { WeakReference(it) }

    @JvmField
    var viewModelRef: WeakReference<SearchViewModel2> = WeakReference(null)

    /** Key of this tab's scroll state in the view model's saved states. */
    @JvmField
    val viewStateKey = "booksTab"

    val verticalItemSpacing = resources.getDimensionPixelOffset(R.dimen.publications_publication_vertical_cell_spacing)

    @JvmField
    var horizontalSpacing = resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)

    /** Shows the books search's progress and failures (booksSearchStatus). */
    @JvmField
    val loadingState = DispatchObserver(this, context)

    /** Undoes the last binding's observers; run on the next bind and on detach. */
    @JvmField
    var clearCallback: (() -> Unit)? = null

    var onClear: (() -> Unit)?
        get() = clearCallback
        set(value) {
            clearCallback = value
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.search_results_books_view, this)
        loadingStatusView = findViewById(R.id.search_results_books_loading_status_view)
        itemsRecycler = findViewById(R.id.search_results_books_items_view)
        val spanCount = resources.getInteger(R.integer.publications_column_count)
        itemsRecycler.layoutManager = GridLayoutManager(context, spanCount).apply {
            orientation = RecyclerView.VERTICAL
            spanSizeLookup = BooksSpanSizeLookup(this@SearchResultsBooksView, spanCount)
        }
        itemsRecycler.addItemDecoration(BottomOffsetDecoration(verticalItemSpacing))
        val edgePadding = resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
        // The right edge loses one cell spacing, which the cells add on their right.
        itemsRecycler.setPadding(edgePadding, itemsRecycler.paddingTop, edgePadding - horizontalSpacing, itemsRecycler.paddingBottom)
    }

    /** Only the top padding changes. */
    fun setTopOffset(topOffset: Int) {
        itemsRecycler.setPadding(itemsRecycler.paddingLeft, topOffset, itemsRecycler.paddingRight, itemsRecycler.paddingBottom)
    }

    /** Only the bottom padding changes. */
    fun setBottomOffset(bottomOffset: Int) {
        itemsRecycler.setPadding(itemsRecycler.paddingLeft, itemsRecycler.paddingTop, itemsRecycler.paddingRight, bottomOffset)
    }

    /**
     * Idle empties the grid; a loaded (or still loading) result shows its books. Failures keep the
     * books shown so far (the loading status tells of them).
     */
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Result<List<Book>>?) {
        val adapter = itemsRecycler.adapter as? ListAdapter<HubItemView<*>, *> ?: return
        when (value) {
            is Result.Idle -> adapter.submitList(null)
            is Result.Loading, is Result.Success ->
                adapter.submitList(value.value?.map { HubItemView.Book(HubItem.SingleBook(it)) })
            else -> {}
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The grid's scroll position is kept for when the tab is shown again.
        viewModelRef.get()?.savedStates?.put(viewStateKey, itemsRecycler.layoutManager?.onSaveInstanceState())
        onClear?.invoke()
        onClear = null
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
