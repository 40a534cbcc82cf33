/*
 * Shows newspapers as cells in a vertical grid RecyclerView. The constructor inflates the layout
 * and sets up a GridLayoutManager with a span lookup, one bottom-offset decoration and horizontal
 * padding. bindNewspapers waits for layout so it can size cells from the measured width. It then
 * installs one of two adapters: a paged adapter fed by the view model's LiveData, or a plain
 * adapter given the list directly. scrollToDate can be called before binding: it stores a callback
 * that the next bind runs once the adapter is set. onClear holds the observer cleanup, which runs
 * on rebind or detach.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ixnotor.DispatchObserver
import app.decoration.BottomOffsetDecoration
import app.common.UiHelpers
import app.publications.handlers.InterestsObserverRemover
import app.publications.handlers.PublicationSpanSizeLookup
import app.publications2.PublicationDetailsAdapter as NewspapersAdapter
import app.publications2.PublicationDetailsGridAdapter as PagedNewspapersAdapter
import app.publications2.PublicationAdapter
import app.search.PublicationViewModel
import app.util.MathUtils.calculateItemWidth as fitCellSize
import com.bdfm.bdmag.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.toHubItemViewPublications
import io.reactivex.disposables.CompositeDisposable
import java.util.ArrayList
import java.util.Date

class PublicationDetailsView : FrameLayout {
    lateinit var itemsRecycler: RecyclerView
    /**
     * Disposables handed to every adapter this view creates; they are cleared on detach, not on
     * rebind.
     */
    private val viewPool = CompositeDisposable()
    /**
     * Cleanup for the paged-mode observer. Each caller invokes it and then nulls it, so an
     * installed cleanup runs at most once.
     */
    var onClear: (() -> Unit)? = null
    var paged: Boolean = false
    /**
     * -1 means unset. Any value of zero or less makes applyPadding fall back to the edge-padding
     * dimension.
     */
    private var edgePadding = -1
    val verticalItemSpacing =
        resources.getDimensionPixelOffset(R.dimen.publications_publication_vertical_cell_spacing)
    var horizontalItemSpacing =
        resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)
    /**
     * Only one pending action is kept, so a later scrollToDate replaces an earlier one. It runs at
     * the end of the next bind's layout callback.
     */
    private var pendingCallback: (() -> Unit)? = null

    companion object {
        const val DEFAULT_STATE = 0
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val view: View? =
            LayoutInflater.from(context).inflate(R.layout.publications_list_view, this)
        if (view != null) {
            itemsRecycler = findViewById(R.id.publications_detailed_items_view)
            // Clears any existing decorations so the bottom offset added below is the only one.
            while (itemsRecycler.itemDecorationCount > 0) {
                itemsRecycler.removeItemDecorationAt(0)
            }
            val columnsCount =
                resources.getInteger(R.integer.publications_column_count)
            val layoutManager =
                GridLayoutManager(context, columnsCount).apply {
                    orientation = RecyclerView.VERTICAL
                    // The span lookup receives this view and the same column count the grid uses.
                    spanSizeLookup = PublicationSpanSizeLookup(
                        this@PublicationDetailsView,
                        columnsCount
                    )
                }
            itemsRecycler.layoutManager = layoutManager
            val bottomOffsetDecoration = BottomOffsetDecoration(verticalItemSpacing).apply {
                // Items whose view is a ServiceSelectionFrameLayout get no bottom offset.
                val excludedClasses: MutableList<Class<*>> = ArrayList()
                excludedClasses.add(ServiceSelectionFrameLayout::class.java)
                excludeViewClasses = excludedClasses
            }
            itemsRecycler.addItemDecoration(bottomOffsetDecoration)
            // Runs after itemsRecycler is assigned, because applyPadding writes its padding.
            applyPadding()
        }
    }

    @JvmOverloads fun bindNewspapers(
        newspapers: List<HubItem.Newspaper>,
        lifecycleOwner: LifecycleOwner,
        viewModel: PublicationViewModel,
        paged: Boolean,
        preview: Boolean = false,
        showFavorites: Boolean = true,
        showDownloads : Boolean = false
    ) {
        val currentAdapter = itemsRecycler.adapter

        // If a PublicationAdapter is already installed and the mode is unchanged, the current
        // adapter is kept, and the newspapers passed to this call are not submitted.
        val interfaceReconfigured =
            currentAdapter is PublicationAdapter && this.paged == paged

        // The flag is stored before the early return, so the deferred block below reads the new
        // mode.
        this.paged = paged

        if (interfaceReconfigured) return

        // Deferred until layout because the cell width depends on measuredWidth.
        UiHelpers.runWhenLaidOut(this) {
            // Removes the previous paged observer before a new adapter replaces the old one.
            this.onClear?.invoke()
            this.onClear = null
            val columnsCount =
                resources.getInteger(R.integer.publications_column_count)
            // The width excludes the recycler's own padding, whose right side is edgePadding minus
            // horizontalItemSpacing.
            val availableWidth = measuredWidth - itemsRecycler.paddingLeft - itemsRecycler.paddingRight
            val cellWidth = fitCellSize(
                horizontalItemSpacing,
                columnsCount,
                availableWidth,
                columnsCount
            )
            // Height is the width times 1.29, truncated. A 200 px cell becomes 200 by 258.
            val cellSize = Point(
                cellWidth,
                (cellWidth * 1.29f).toInt()
            )
            if (this.paged) {
                itemsRecycler.adapter = PagedNewspapersAdapter(
                    cellSize,
                    false,
                    viewPool,
                    lifecycleOwner,
                    viewModel,
                    preview
                ).apply {
                    showDate = true
                }
                // In paged mode the items come from newspapersResult through DispatchObserver; the
                // newspapers argument is not used.
                viewModel.newspapersResult.observe(
                    lifecycleOwner,
                    DispatchObserver(this, viewModel)
                )
                // Kept so the next bind or onDetachedFromWindow can remove this observer.
                this.onClear =
                    InterestsObserverRemover(this, lifecycleOwner, viewModel)
            } else {
                itemsRecycler.adapter = NewspapersAdapter(
                    cellSize,
                    false,
                    viewPool,
                    lifecycleOwner,
                    viewModel,
                    preview,
                    NewspaperFilter.FilterMode.All,
                    showFavorites,
                    showDownloads
                )
                // The plain adapter receives the converted list immediately.
                val newspapersItems = newspapers.toHubItemViewPublications()
                (itemsRecycler.adapter as PublicationAdapter).submitList(newspapersItems)
            }
            this.pendingCallback?.invoke()
            this.pendingCallback = null
        }
    }

    /**
     * Left padding is the edge padding and right padding is the edge padding minus the cell
     * spacing. With 16 and 8, that gives 16 on the left and 8 on the right. The local value
     * shadows the field.
     */
    fun applyPadding() {
        val edgePadding =
            if (edgePadding > 0) edgePadding else resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
        itemsRecycler.setPadding(
            edgePadding,
            itemsRecycler.paddingTop,
            edgePadding - horizontalItemSpacing,
            itemsRecycler.paddingBottom
        )
    }

    /**
     * Clears the adapters' disposables and runs any observer cleanup once.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewPool.clear()
        onClear?.invoke()
        onClear = null
    }

    /**
     * Changes only the bottom padding and leaves the horizontal values from applyPadding as they
     * are.
     */
    fun setBottomOffset(offset: Int) {
        itemsRecycler.setPadding(
            itemsRecycler.paddingLeft,
            itemsRecycler.paddingTop,
            itemsRecycler.paddingRight,
            offset
        )
    }

    /**
     * The new spacing changes the padding now, but cell widths only change at the next bind that
     * passes the early return.
     */
    fun setRecyclerHorizontalPaddings(edgePadding: Int, cellSpacing: Int) {
        this@PublicationDetailsView.edgePadding = edgePadding
        horizontalItemSpacing = cellSpacing
        applyPadding()
    }

    fun setTopOffset(offset: Int) {
        itemsRecycler.setPadding(
            itemsRecycler.paddingLeft,
            offset,
            itemsRecycler.paddingRight,
            itemsRecycler.paddingBottom
        )
    }

    /**
     * Checks every item and calls scrollToPosition for each exact Date match, so the last match
     * wins. The cast on firstItem expects a newspaper. A non-paged adapter also falls into the
     * retry branch.
     */
    fun scrollToDate(date: Date) {
        val pagedAdapter = itemsRecycler.adapter as? PagedNewspapersAdapter
        if (pagedAdapter != null) {
            pagedAdapter.currentList.forEachIndexed { index, hubItemView ->
                if (hubItemView is HubItemView.Publication) {
                    if ((hubItemView.firstItem() as HubItem.Newspaper).newspaper.issueDate == date)
                        itemsRecycler.scrollToPosition(index)
                }
            }
        } else {
            // The adapter is not set yet; retry once the items are bound
            pendingCallback = {
                scrollToDate(date)
            }
        }
    }
}
