/*
 * Shows publication search results in a grid. The constructor inflates the layout and sets up a
 * vertical GridLayoutManager with the column count from resources, a single bottom-spacing
 * decoration and the edge padding. As an Observer of Result<PublicationsSearchResult>, it turns
 * each Loading result into a Sorting header followed by newspaper items and submits them to the
 * adapter, while Idle empties the list. Left and right padding are set only through updatePadding,
 * and the top and bottom setters keep them as they are. On detach it saves the grid's scroll state
 * into the view model held by stateOwner, clears subscriptions and runs onClear once.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bdfm.bdmag.android.R
import com.evsanor.pressreader.android.core.catalog.CatalogItem
import app.publications2.SearchResultsPublicationsAdapter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import com.evsanor.pressreader.android.view.LoadingStatusView
import app.common.Result
import app.decoration.BottomOffsetDecoration
import app.publications.handlers.SearchResultsSpanSizeLookup
import io.reactivex.disposables.CompositeDisposable
import java.lang.ref.WeakReference
import app.ixnotor.DispatchObserver
import app.search.SearchResultsViewModel

class SearchResultsPublicationsView : FrameLayout, Observer<Result<PublicationsSearchResult>> {

    @JvmField val subscriptions = CompositeDisposable()

    lateinit var loadingStatusView: LoadingStatusView
    lateinit var itemsRecycler: RecyclerView
    /**
     * A value of zero or below means none has been set, and updatePadding then falls back to the
     * publications_edge_padding dimension.
     */
    private var edgePadding = -1
    /**
     * Items in this list are dropped from each incoming result and re-inserted right after the
     * Sorting header, so each one appears only once.
     */
    private val newspapers = mutableListOf<CatalogItem>()

    /**
     * The constructor body reads this value, and Kotlin runs property initializers before that
     * body, so it is already set by then.
     */
    val verticalItemSpacing = resources.getDimensionPixelOffset(R.dimen.publications_publication_vertical_cell_spacing)

    @JvmField var horizontalItemSpacing = resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)

    @JvmField val searchResults =
        DispatchObserver(
            this,
            context
        )


    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        LayoutInflater.from(context).inflate(
            R.layout.search_results_publications_view,
            this
        )?.let { view ->
            loadingStatusView = view.findViewById(R.id.search_results_publications_loading_status_view)
            itemsRecycler = findViewById(R.id.search_results_publications_items_view)
            // Removing every existing decoration first leaves BottomOffsetDecoration as the only
            // one, even if the inflated layout already had others.
            while (itemsRecycler.itemDecorationCount > 0) {
                itemsRecycler.removeItemDecorationAt(0)
            }

            val spanCount = resources.getInteger(R.integer.publications_column_count)
            val itemsLayoutManger = GridLayoutManager(context, spanCount).apply {
                orientation = RecyclerView.VERTICAL
                spanSizeLookup = SearchResultsSpanSizeLookup(this@SearchResultsPublicationsView, spanCount)
            }
            itemsRecycler.layoutManager = itemsLayoutManger

            itemsRecycler.addItemDecoration(BottomOffsetDecoration(verticalItemSpacing).apply {
                excludedClasses = arrayListOf(ServiceSelectionFrameLayout::class.java)
            })

            updatePadding()
        }
    }

    fun setBottomOffset(bottomOffset: Int) {
        itemsRecycler.setPadding(
            itemsRecycler.paddingLeft, itemsRecycler.paddingTop,
            itemsRecycler.paddingRight, bottomOffset
        )
    }

    fun setTopOffset(topOffset: Int) {
        itemsRecycler.setPadding(itemsRecycler.paddingLeft, topOffset, itemsRecycler.paddingRight, itemsRecycler.paddingBottom)
    }

    fun setRecyclerHorizontalPaddings(horizontalPaddings: Int, cellSpacing: Int) {
        edgePadding = horizontalPaddings
        horizontalItemSpacing = cellSpacing
        updatePadding()
    }

    private fun updatePadding() {
        // With edgePadding 0, the resource value is used; with edgePadding 24 and
        // horizontalItemSpacing 8, the left padding is 24 and the right padding is 16.
        val edgePadding = if (edgePadding <= 0) resources.getDimensionPixelOffset(R.dimen.publications_edge_padding) else edgePadding
        itemsRecycler.setPadding(
            edgePadding,
            itemsRecycler.paddingTop,
            edgePadding - horizontalItemSpacing,
            itemsRecycler.paddingBottom
        )
    }

    /**
     * The callback is invoked on detach and then reset to null, so each assignment fires at most
     * once.
     */
    var onClear: (() -> Unit)? = null

    override fun onChanged(value: Result<PublicationsSearchResult>?) {
        value?.let {
            // The recycler must already have a SearchResultsPublicationsAdapter before a non-null
            // value arrives, or this cast throws.
            val adapter = itemsRecycler.adapter as SearchResultsPublicationsAdapter
            // Results other than Idle and Loading leave the adapter untouched.
            when (it) {
                is Result.Idle -> {
                    adapter.submitList(null)
                    adapter.notifyDataSetChanged()
                }
                is Result.Loading -> {
                    // A null newspapers value leaves items null, so the submitList call below
                    // empties the adapter.
                    val items: MutableList<HubItemView<*>>? = it.value.newspapers.value?.let {
                        it.filter { catalogItem -> !newspapers.contains(catalogItem) }.map {
                            HubItemView.Publication(HubItem.Newspaper(it, false))
                        }.toMutableList()
                    }

                    val globalItems = newspapers.map {
                        HubItemView.Publication(HubItem.Newspaper(it, false))
                    }.toMutableList()

                    items?.let {
                        // If the incoming list is [A, B, C] and newspapers holds [B], the filter
                        // gives [A, C], the header makes it [Sorting, A, C], and the insert at 1
                        // makes it [Sorting, B, A, C].
                        if (it.size > 0 && it.first() !is HubItemView.Sorting) {
                            it.add(0, HubItemView.Sorting())
                        }
                        if (globalItems.isNotEmpty()) {
                            it.addAll(1, globalItems)
                        }
                    }

                    adapter.submitList(items)
                    adapter.setSticky(it.sticky)
                }
                else -> {

                }
            }
        }
    }

    constructor(context: Context) : this(
        context,
        null
    )

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // keep the list scroll state of this tab
        stateOwner.get()?.savedStates?.run {
            // This step is skipped when the weak reference was never set or its view model has
            // been collected.
            put(tabKey, itemsRecycler.layoutManager?.onSaveInstanceState())
        }

        // clear() disposes the current subscriptions but leaves the container usable if the view
        // is attached again.
        subscriptions.clear()
        onClear?.invoke()
        onClear = null
    }

    @JvmField val tabKey = "publicationsTab"
    /**
     * The view model is held weakly so this view does not keep it alive, and the reference stays
     * empty until a caller assigns one.
     */
    @JvmField var stateOwner: WeakReference<SearchResultsViewModel> = WeakReference(
        null
    )

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
