/*
 * Toolbar for a publications list that builds a menu of sort and view-mode entries from the
 * current NewspaperFilter and the local viewMode field, and binds the titles, the book-category
 * filter button and the ad banner. bind passes the data to the base class and then to bindFilter,
 * which sets the titles and calls populateToolbarItems; applyFilter rebuilds only the menu. Each
 * menu entry carries a ToolbarSortMenuListener that points back at this toolbar, and picks reach
 * the owner through the base class's listener, wrapped by DetailsListener.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import app.di.AppComponent4
import app.home2.ListPopup
import app.publications.handlers.ClickActionHandler
import app.publications.handlers.ToolbarSortMenuListener
import app.publications2.ViewClickListener
import app.search.SearchStateSource
import app.ui.events.ClickRouter
import app.ui.menu.MenuNavItem
import app.catalog.filter.CatalogKey
import catalog.Category
import catalog.Country
import catalog.Language
import com.bdfm.bdmag.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.model.BookCategory
import com.evsanor.pressreader.android.localstore.LocalStoreViewMode
import com.evsanor.pressreader.android.publications.model.RegionsInfo
import com.evsanor.pressreader.android.view.PageName

class PublicationsListToolbar(context: Context, attrs: AttributeSet?) : PublicationsToolbar(context, attrs) {

    override val isNavigationIconHidden: Boolean
        get() = false

    /**
     * Read only when the menu is built, so a change shows up in the checked List or Grid entry
     * only after the next populateToolbarItems or applyFilter call.
     */
    @JvmField var viewMode: LocalStoreViewMode = LocalStoreViewMode.Grid

    /** The tools menu's popup while it is showing (stored by the tools icon's click). */
    @JvmField var popup: ListPopup? = null

    var onBackClickListener: (() -> Unit)? = null

    var detailsListener: Listener
        /**
         * The getter casts the base class's listener, so it throws when that is null or not a
         * Listener; getDetailsListener below returns null instead. The JvmName keeps this getter
         * apart on the JVM from that function, which has the same name and no parameters.
         */
        @JvmName("requireDetailsListener") get() = listener as Listener
        set(value) {
            listener = value
        }

    /** The details listener as the menu entries tell it, or null while none is set. */
    fun getDetailsListener(): DetailsListener? = (listener as? Listener)?.let { DetailsListener(it) }

    /** Rebuilds the menu entries for [filter], so the checked sort and view mode follow it. */
    fun applyFilter(filter: NewspaperFilter) {
        populateToolbarItems(filter)
    }

    var searchViewVisible: Boolean = false

    var toolbarItems = ArrayList<MenuNavItem>()

    override val isSearchMinimizedToIcon get() = searchViewVisible


    /**
     * The title offset comes from a dimension resource, and the navigation icon and tools icon
     * both hand their clicks to helpers that are given this toolbar.
     */
    override fun onInflated() {
        titleOffsetX = context.getResources().getDimension(R.dimen.publications_title_offset_x);
        toolbarTools.setNavigationOnClickListener(ClickRouter(this))
        val toolsIcon = findViewById<View>(R.id.icon_tools)
        toolsIcon.setOnClickListener(ViewClickListener(this, toolsIcon))
    }


    override fun bind(model: SearchStateSource, filter: NewspaperFilter, countries: List<Country>, categories: List<Category>, languages: List<Language>, info: RegionsInfo?, catalogKeys: List<CatalogKey>?, pageName: PageName?, locationsCategories: List<Category>?, bookCategories: List<BookCategory>){
        super.bind(model,filter,countries,categories,languages,info,catalogKeys,pageName,locationsCategories,bookCategories);
        // bindFilter gets an empty book-category list here, so on this path the book-category
        // branch does not run and the other filter buttons keep their state.
        bindFilter(model, filter, listOf(),pageName)
    }

    fun bindFilter(model: SearchStateSource, filter: NewspaperFilter, bookCategories: List<BookCategory>, pageName: PageName?) {
        if (alwaysCollapsed) {
            showFixedTitle()
        }

        toolbarTitle.text = filter.title
        findViewById<TextView>(R.id.publication_toolbar_fixed_title).text = filter.title


        populateToolbarItems(filter)
        // With book categories only the book categories filter is shown
        if(!bookCategories.isEmpty()){
            // Only left padding is set, since a single button remains in the filter row.
            findViewById<View>(R.id.filters).setPadding(resources.getDimensionPixelOffset(R.dimen.publications_edge_padding), 0, 0, 0)

            categoriesButton.visibility = View.GONE
            countriesButton.visibility = View.GONE
            languagesButton.visibility = View.GONE
            regionsButton.visibility = View.GONE
            customCategoriesButton.visibility = View.GONE

            bookCategoriesButton.visibility = View.VISIBLE
            bookCategoriesButton.setOnClickListener(ClickActionHandler(model, filter, bookCategories, 0))

        }
        // The banner loads only when ad display is enabled in the app settings and a page name was
        // given; otherwise it is left as it was.
        if (AppComponent4.getInstance().appSettings.advertisementSettings.isAdvertisementDisplayEnabled) {
            pageName?.let {
                webViewBanner.loadPageContent(it)
            }
        }
    }

    fun populateToolbarItems(filter: NewspaperFilter) {
        // Cleared first so repeated calls replace the entries instead of adding to them. With both
        // resource flags true the list holds seven entries: a title and three sorts, then a title
        // and two view modes.
        toolbarItems.clear()
        if (resources.getBoolean(R.bool.publications_details_show_sorting)) {
            // For a filter with sort Rate only the most-popular entry is checked. The int given to
            // each ToolbarSortMenuListener runs 0 to 2 for the sorts and 3 to 4 for the view modes
            // below.
            toolbarItems.add(MenuNavItem(1, 0, context.getString(R.string.sorting), null, null))
            toolbarItems.add(MenuNavItem(0, R.drawable.am_sorting_alphabet, context.getString(R.string.sort_alphabet), null,
                    filter.sort == NewspaperFilter.SortType.Title, ToolbarSortMenuListener(this, filter, 0)))
            toolbarItems.add(MenuNavItem(0, R.drawable.am_sorting_popular, context.getString(R.string.most_popular), null,
                    filter.sort == NewspaperFilter.SortType.Rate, ToolbarSortMenuListener(this, filter, 1)))
            toolbarItems.add(MenuNavItem(0, R.drawable.ic_sorting_recent_black_24dp, context.getString(R.string.most_current), null,
                    filter.sort == NewspaperFilter.SortType.Date, ToolbarSortMenuListener(this, filter, 2)))
        }
        if (resources.getBoolean(R.bool.publications_details_show_view_modes)) {
            toolbarItems.add(MenuNavItem(1, 0, context.getString(R.string.view), null, null))
            // These checks follow the viewMode field, not the filter: Grid checks only the grid
            // entry, and any mode other than List or Grid leaves both unchecked.
            toolbarItems.add(MenuNavItem(0, R.drawable.am_view_list, context.getString(R.string.list), null,
                    viewMode == LocalStoreViewMode.List, ToolbarSortMenuListener(this, filter, 3)))
            toolbarItems.add(MenuNavItem(0, R.drawable.am_view_grid, context.getString(R.string.grid), null,
                    viewMode == LocalStoreViewMode.Grid, ToolbarSortMenuListener(this, filter, 4)))
        }

        // The tools icon is shown only when toolbarItems holds entries.
        findViewById<View>(R.id.icon_tools).visibility = if (toolbarItems.isEmpty()) View.GONE else View.VISIBLE


    }

    /**
     * Stored as the base class's listener, it adds callbacks for a sorted filter and a view mode
     * to the filter-selection ones.
     */
    interface Listener : PublicationsToolbar.FilterSelectionListener {
        fun onSortSelected(newSortedFilter: NewspaperFilter)
        fun onViewModeSelected(viewMode: LocalStoreViewMode)
    }

    /** Tells the [Listener] of a picked sort (the sorted filter) or view mode. */
    class DetailsListener(private val listener: Listener) {
        fun onFilterChanged(filter: NewspaperFilter) = listener.onSortSelected(filter)
        fun onViewModeChanged(viewMode: LocalStoreViewMode) = listener.onViewModeSelected(viewMode)
    }

    companion object{
     const val listFlags = 0
     const val DEFAULT_MODE = 0
    }
}
