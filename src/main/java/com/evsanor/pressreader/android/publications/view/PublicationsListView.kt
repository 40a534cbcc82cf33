/*
 * Shows publications in a RecyclerView. setMode swaps its layout manager and item decorations, and
 * setItems creates the adapter once the view has a measured width, sizing cells from the column
 * count. Later item lists go to the existing adapter. When a layout change happens after an
 * adapter exists, setMode builds the new adapter from the old one. The CompositeDisposable is
 * handed to the adapter and cleared on detach, and cells are rebound on attach. checkLoadMore
 * turns the remaining-item count into an onNearEnd call to the ViewListener.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.catalog.mapping.LoadingStatusBinder
import app.common.UiHelpers
import app.di.CatalogComponent
import app.di.DefaultFlags
import app.issue.OpenBookHelper
import app.decoration.BottomOffsetDecoration
import app.decoration.LeftOffsetDecoration
import app.publications.handlers.PublicationsListScrollListener
import app.publications2.DefaultPublicationListAdapter
import app.publications2.PublicationAdapter
import app.publications2.PublicationListAdapter
import app.util.MathUtils
import com.bdfm.bdmag.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.localstore.LocalStoreViewMode
import com.evsanor.pressreader.android.publications.model.HubItemView
import io.reactivex.disposables.CompositeDisposable

class PublicationsListView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    val subscription = CompositeDisposable()
    /**
     * Grid rows are spaced by this value, while list rows and carousel cells use
     * horizontalItemSpacing.
     */
    val verticalItemSpacing = resources.getDimensionPixelOffset(R.dimen.publications_publication_vertical_cell_spacing)
    val horizontalItemSpacing = resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)

    lateinit var itemsRecycler: RecyclerView
    var listener: ViewListener? = null
    /**
     * Copied into isSelected only when setItems creates an adapter; an adapter already in place
     * keeps its earlier value.
     */
    var haveIssues = false
  lateinit var   openBookHelper: OpenBookHelper

    companion object {
        const val DEFAULT_INDEX = 0
    }

    init {
        // The cast requires the current holder to be a CatalogComponent; the helper is passed to
        // the adapter that setItems creates.
        openBookHelper = (DefaultFlags.DefaultHolder.current as CatalogComponent).newOpenBookHelper()
        LayoutInflater.from(context).inflate(R.layout.publications_list_view, this)?.let {
            itemsRecycler = it.findViewById(R.id.publications_detailed_items_view)

            // No adapter exists yet, so this only sets the grid layout manager, decorations and
            // padding.
            setMode(LocalStoreViewMode.Grid)

            itemsRecycler.addOnScrollListener(PublicationsListScrollListener(this))
        }
    }

    fun setItems(items: List<HubItemView<*>>, baseUrl: String, mode: NewspaperFilter.FilterMode) {
        // Dropping the adapter for an empty list makes the block below build a fresh, empty one
        // with a recomputed cell size.
        if (items.isEmpty()) itemsRecycler.setAdapter(null)

        UiHelpers.runWhenLaidOut(this) {
            val adapter = itemsRecycler.adapter as? PublicationAdapter

            if (adapter == null) {
                val columnsCount = resources.getInteger(R.integer.publications_column_count)
                // This is the width inside the recycler's side padding. Cell height is 1.29 times
                // cell width, so a 200 px cell is 258 px tall.
                val totalWidth = measuredWidth - itemsRecycler.paddingLeft - itemsRecycler.paddingRight
                val cellWidth = MathUtils.calculateItemWidth(horizontalItemSpacing, columnsCount, totalWidth, columnsCount)
                val newAdapter = DefaultPublicationListAdapter(
                        baseUrl,
                        Point(cellWidth, (cellWidth * 1.29f).toInt()),
                        false,
                        subscription,
                        mode,
                        openBookHelper
                )
                newAdapter.isSelected = haveIssues
                newAdapter.submitList(items)
                itemsRecycler.setAdapter(newAdapter)
            } else {
                // Only the items change here; the cell size, base URL and mode given to the first
                // adapter stay as they were.
                adapter.submitList(items)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The work cleared at detach starts again: the cells are bound anew.
        itemsRecycler.adapter?.notifyDataSetChanged()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing cancels the current work but keeps the composite usable. It is shared with the
        // adapters, so work they add after the view is attached again still runs.
        subscription.clear()
    }

    fun setMode(viewMode: LocalStoreViewMode) {
        // Every decoration is removed first so that repeated mode changes do not stack offsets.
        while (itemsRecycler.getItemDecorationCount() > DEFAULT_INDEX) {
            itemsRecycler.removeItemDecorationAt(DEFAULT_INDEX)
        }
        when (viewMode) {
            LocalStoreViewMode.Grid -> {
                val columns = resources.getInteger(R.integer.publications_column_count)
                val layoutManager = GridLayoutManager(context, columns)
                layoutManager.orientation = GridLayoutManager.VERTICAL
                layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // items of view type 16 take the whole row
                        return if (itemsRecycler.adapter?.getItemViewType(position) == 16) {
                            columns
                        } else {
                            1
                        }
                    }
                }
                itemsRecycler.layoutManager = layoutManager
                itemsRecycler.addItemDecoration(BottomOffsetDecoration(verticalItemSpacing))

                val margin = resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
                // The right padding is reduced by the cell spacing: with edge padding 16 and
                // spacing 8, the recycler gets 16 on the left and 8 on the right. List and
                // carousel modes do not reset this padding.
                itemsRecycler.setPadding(margin, itemsRecycler.paddingTop, margin - horizontalItemSpacing, itemsRecycler.paddingBottom)
            }
            LocalStoreViewMode.List -> {
                itemsRecycler.layoutManager = LinearLayoutManager(context)
                itemsRecycler.addItemDecoration(BottomOffsetDecoration(horizontalItemSpacing))
            }
            LocalStoreViewMode.Carousel -> {
                itemsRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                itemsRecycler.addItemDecoration(LeftOffsetDecoration(horizontalItemSpacing))
            }
            // The small grid and the newsstand keep the layout they already have.
            else -> {}
        }
        (itemsRecycler.adapter as? PublicationAdapter)?.let { oldAdapter ->
            val newAdapter = when (viewMode) {
                LocalStoreViewMode.Grid -> DefaultPublicationListAdapter(oldAdapter)
                else -> PublicationListAdapter(oldAdapter)
            }
            itemsRecycler.adapter = newAdapter
        }
    }

    fun setTopOffset(top: Int) {
        // Only the top padding changes, so the side padding set by setMode is kept.
        itemsRecycler.setPadding(itemsRecycler.paddingLeft, top, itemsRecycler.paddingRight, itemsRecycler.paddingBottom)
    }

    // Notifies the listener when fewer than five items are left to scroll
    fun checkLoadMore(list: RecyclerView) {
        val nearEnd = LoadingStatusBinder.remainingItemCount(list)
        // Negative counts fall outside the range and are ignored. A count of 3 notifies the
        // listener, 5 does not, and with no listener set nothing happens.
        if (nearEnd in 0..4) {
            listener?.onNearEnd(this)
        }
    }

    interface ViewListener {
        fun onNearEnd(view: PublicationsListView)
    }
}
