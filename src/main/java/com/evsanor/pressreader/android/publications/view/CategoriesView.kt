/*
 * Shows categories in a horizontally scrolling row with side and top padding and spacing between
 * cells. setCategories wraps the given items in a fresh CategoryAdapter and relays each category
 * click, with its NewspaperFilter, to the CategoriesListener.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.decoration.LeftOffsetDecoration
import app.publications2.CategoryAdapter
import catalog.Category
import com.bdfm.bdmag.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem

class CategoriesView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    var listener: CategoriesListener? = null

    init {

        val layoutManager = LinearLayoutManager(context, VERTICAL, false).apply {
            orientation = HORIZONTAL
        }
        this.layoutManager = layoutManager

        with(resources) {
            val edgePadding = getDimensionPixelOffset(R.dimen.publications_edge_padding)
            val cellSpacing =
                getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)
            val topSpacing =
                getDimensionPixelOffset(R.dimen.publications_publication_vertical_cell_spacing)
            setPadding(edgePadding, topSpacing, edgePadding, 0)
            // Lets cells draw into the padding while scrolling instead of being cut off at its
            // edge.
            clipToPadding = false
            addItemDecoration(LeftOffsetDecoration(cellSpacing))
        }
    }

    /**
     * Each call replaces the adapter and its items. The listener field is read when a click
     * arrives, so a listener set after this call still gets clicks, and clicks are dropped while
     * it is null.
     */
    fun setCategories(categories: List<HubItem.Category>, baseImageUrl: String?) {
        val adapter = CategoryAdapter(categories, baseImageUrl)
        adapter.listener = object : CategoryAdapter.OnCategoryClickListener {
            override fun onCategoryClick(category: Category, filter: NewspaperFilter) {
                listener?.onCategorySelected(category, filter)
            }
        }
        setAdapter(adapter)
    }

    interface CategoriesListener {

        fun onCategorySelected(category: Category, filter: NewspaperFilter)
    }
}
