/*
 * A filter panel overlay. It inflates a layout with a title, a vertical item list, a close icon
 * and a background. The close icon and the background both go through FilterViewClickListener,
 * with codes 0 and 1. setHeader swaps the title and the list decoration. isWrapContent reports how
 * the container is sized. Listener declares the dismiss and selection callbacks.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.publications.handlers.FilterViewClickListener
import app.resources.ScreenUtils
import catalog.Category
import catalog.Country
import catalog.Language
import com.bdfm.bdmag.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.model.BookCategory
import com.evsanor.pressreader.android.publications.model.Region

class PublicationsFilterView : FrameLayout {

    var backgroundView: View? = null
    var container: ViewGroup? = null

    var listener: Listener? = null

    companion object {
        const val DEFAULT_STATE = 0
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val view: View? =
            LayoutInflater.from(context).inflate(R.layout.publications_filter_view, this)
        if (view != null) {
            container = view.findViewById<ViewGroup>(R.id.publications_filter_view_container)
            backgroundView = view.findViewById(R.id.publications_filter_view_background)
            // Inflating with a root returns that root, so these params are set on this view itself
            // and make it fill its parent.
            view.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            view.findViewById<View>(R.id.close_icon)
                .setOnClickListener(FilterViewClickListener(this, 0))
            backgroundView?.setOnClickListener(FilterViewClickListener(this, 1))

            view.findViewById<RecyclerView>(R.id.publications_filter_items_view).layoutManager =
                LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }
    }

    fun setHeader(title: String?, itemDecoration: RecyclerView.ItemDecoration?) {
        findViewById<TextView>(R.id.title).text = title
        val itemsRecycler = findViewById<RecyclerView>(R.id.publications_filter_items_view)
        // Only the first decoration is removed, which assumes at most one was added by an earlier
        // setHeader call.
        if (itemsRecycler.itemDecorationCount > 0) {
            itemsRecycler.removeItemDecorationAt(0)
        }
        // Decorations are added only on non-tablets. Passing null or running on a tablet leaves
        // the list with no decoration once the old one is removed.
        if (itemDecoration != null && !ScreenUtils.isTablet()) itemsRecycler.addItemDecoration(itemDecoration)

    }

    /**
     * Returns false if the container width matches its parent. Otherwise it returns true unless
     * the height matches its parent. A missing container or missing params also gives true.
     */
    fun isWrapContent(): Boolean {
        if (container?.layoutParams?.width == LayoutParams.MATCH_PARENT) {
            return false
        }
        return container?.layoutParams?.height != LayoutParams.MATCH_PARENT
    }

    /**
     * Callbacks for closing the panel and for choosing a category, language group, book category,
     * country or region. Every choice except a region comes with a NewspaperFilter.
     */
    interface Listener {
        fun onDismissed()
        fun onFeaturedSelected(category: Category, filter: NewspaperFilter)
        fun onGroupSelected(group: Language, filter: NewspaperFilter)
        fun onBookCategorySelected(category: BookCategory, filter: NewspaperFilter)
        fun onNewspaperSelected(category: Country, filter: NewspaperFilter)
        fun onRegionSelected(region: Region)
    }

}
