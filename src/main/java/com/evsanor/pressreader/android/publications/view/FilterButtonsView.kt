/*
 * Shows catalog filter buttons in a horizontally scrolling row with side padding and spacing
 * between cells. setFilters maps each HubItem.Filter to its filter value and builds a
 * FilterButtonAdapter with a ColumnLayout. The adapter's listener is a CallbackRouter built around
 * this view, and FilterListener takes the selected CatalogKey and the clicked view.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.catalog.filter.CatalogKey
import app.catalog.filter.ColumnLayout
import app.catalog.filter.FilterButtonAdapter
import app.decoration.LeftOffsetDecoration
import app.issue.CallbackRouter
import com.bdfm.bdmag.android.R
import com.evsanor.pressreader.android.publications.model.HubItem

class FilterButtonsView(context: Context, attrs: AttributeSet?) :
    RecyclerView(context, attrs) {

    var listener: FilterListener? = null

    init {

        val layoutManager = LinearLayoutManager(context, VERTICAL, false)
            .apply { orientation = HORIZONTAL }
        this.layoutManager = layoutManager

        with(resources) {
            val edgePadding = getDimensionPixelOffset(R.dimen.publications_edge_padding)
            val cellSpacing = getDimensionPixelOffset(R.dimen.publications_filter_cell_spacing)
            setPadding(edgePadding, 0, edgePadding, 0)
            clipToPadding = false
            addItemDecoration(LeftOffsetDecoration(cellSpacing))
        }
    }

    /**
     * Each call builds a new adapter and replaces the old one, dropping the previous items. An
     * empty list gives an empty row.
     */
    fun setFilters(filters: List<HubItem.Filter>) {
        val currentContext = context
        val adapter = FilterButtonAdapter(
            currentContext,
            filters.map { it.filter },
            ColumnLayout(currentContext, true)
        )

        adapter.listener = CallbackRouter(this)

        setAdapter(adapter)
    }

    interface FilterListener {

        fun onFilterSelected(filter: CatalogKey, item: View)
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
