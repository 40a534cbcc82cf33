/*
 * An app bar that inflates its own layout, looks up its child views once in init, and lets bind
 * set up the filter controls and search for one NewspaperFilter. The regions button's handler is
 * ClickDispatcher; every other filter button and top-level chip reports a choice by writing a
 * filter item, which carries the tapped view, into the search state of the SearchStateSource
 * passed to bind. Resource flags and the advertisement display setting decide, at construction and
 * again in bind, whether the filter container, the web banner and the fixed title show. All
 * lateinit views are assigned before onInflated runs, so subclasses can use them from that hook
 * onward.
 */
package com.evsanor.pressreader.android.publications.view

import app.actions.ClickDispatcher
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import catalog.Category
import catalog.Country
import catalog.Language
import com.bdfm.bdmag.android.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.model.BookCategory
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.RegionsInfo
import com.evsanor.pressreader.android.view.PageName
import com.evsanor.pressreader.android.view.SearchView
import com.evsanor.pressreader.android.view.WebViewerLayout
import androidx.core.content.ContextCompat
import app.di.AppComponent4 as AppComponent
import app.catalog.filters.BookCategoryFilterItem
import app.catalog.filters.HubCategoryFilterItem
import app.catalog.filters.CountryFilterItem
import app.catalog.filters.HubCategoryGroupItem
import app.catalog.filters.LanguageFilterItem
import app.catalog.filters.NewspaperFilterItem
import app.publications.handlers.SearchQueryListener
import app.catalog.filter.CatalogKey
import app.publications2.ViewClickListener
import app.resources.ScreenUtils
import app.search.SearchStateSource
import app.more.ToolbarOffsetListener

open class PublicationsToolbar(context: Context, attrs: AttributeSet?) : AppBarLayout(context, attrs) {

    companion object {
        const val defaultFlags = 0
    }

    var listener: FilterSelectionListener? = null
    private val searchMinimizedToIcon = !context.resources.getBoolean(R.bool.publications_search_minimized_to_icon)
    /**
     * Read once from resources. When true, bind switches to the fixed title and isCollapsible
     * reports false.
     */
    protected val alwaysCollapsed = context.resources.getBoolean(R.bool.publications_toolbar_always_collapsed)

    /**
     * Open so a subclass can choose how search is presented; setSearchIconVisible branches on it.
     */
    open val isSearchMinimizedToIcon get() = searchMinimizedToIcon
    /**
     * Read only once, inside the base constructor, to decide whether the toolbar's navigation icon
     * is cleared.
     */
    open val isNavigationIconHidden = true

    lateinit var topLevelFilters: FilterButtonsView
    lateinit var categoriesButton: View
    lateinit var countriesButton: View
    lateinit var languagesButton: View
    lateinit var regionsButton: View
    lateinit var customCategoriesButton: View
    lateinit var bookCategoriesButton: View
    lateinit var collapsingToolbar: CollapsingToolbarLayout
    lateinit var toolbarTitle: TextView
    /**
     * init overwrites every one of these except titleOffsetX from dimension resources, so the 12f
     * and 20f literals never outlast construction. titleOffsetX stays 0 unless it is set from
     * outside.
     */
    var titleOffsetX: Float = 0f
    var titleOffsetY: Float = 0f
    var titleSmallFontSize: Float = 12f
    var titleLargeFontSize: Float = 20f
    var titlePadding: Float = 0f
    lateinit var regionsButtonText: TextView
    lateinit var toolbarTools: Toolbar
    lateinit var webViewBanner: WebViewerLayout
    lateinit var expandedToolbar: View
    lateinit var publicationFiltersPaddingView: View
    lateinit var viewBackgroundToHideFilters: View

    init {
        // Created before the child views are looked up, but registered only inside the inflation
        // block below. It receives this toolbar.
        val offsetListener = ToolbarOffsetListener(this)
        titleOffsetY = context.resources.getDimension(R.dimen.publications_title_offset_y)
        titleSmallFontSize = context.resources.getDimension(R.dimen.publications_title_small_font)
        titleLargeFontSize = context.resources.getDimension(R.dimen.publications_title_large_font)
        titlePadding = context.resources.getDimension(R.dimen.publications_title_padding_right)

        // Passing this as the parent attaches the layout to the toolbar, and inflate then returns
        // the toolbar itself. So the block below always runs, and its findViewById calls search
        // this view's tree.
        val root = LayoutInflater.from(context).inflate(R.layout.publication_toolbar, this)
        root?.run {
            addOnOffsetChangedListener(offsetListener)
            topLevelFilters = findViewById(R.id.top_level_filters)
            categoriesButton = findViewById(R.id.categories)
            countriesButton = findViewById(R.id.countries)
            regionsButton = findViewById(R.id.regions)
            // Looked up inside regionsButton, so it is that button's own title label rather than
            // some other view with the same id.
            regionsButtonText = regionsButton.findViewById(R.id.title)
            languagesButton = findViewById(R.id.languages)
            bookCategoriesButton = findViewById(R.id.genres)
            customCategoriesButton = findViewById(R.id.custom_categories)
            collapsingToolbar = findViewById(R.id.publications_collapsing_toolbar_layout)
            toolbarTitle = findViewById(R.id.publication_toolbar_title)
            toolbarTools = findViewById(R.id.tools)
            webViewBanner = findViewById(R.id.webview)
            expandedToolbar = findViewById(R.id.expanded_toolbar)
            publicationFiltersPaddingView = findViewById(R.id.publication_filters_padding)
            viewBackgroundToHideFilters = findViewById(R.id.toolbar_background_to_hide_filters_below)

            if (isNavigationIconHidden) {
                toolbarTools.navigationIcon = null
            }

            // A nullable lookup, so a layout without this container is tolerated here. bind may
            // later force the container visible.
            findViewById<FrameLayout?>(R.id.filters_container)?.apply {
                visibility = if (resources.getBoolean(R.bool.publications_show_filters)) View.VISIBLE else View.GONE
            }

            with(findViewById<View>(R.id.web_view_container)) {
                // The container shows only while the
                // banner setting is on.
                visibility = if (AppComponent.instance.appSettings.advertisementSettings.isAdvertisementDisplayEnabled) View.VISIBLE else View.GONE
            }

            if (AppComponent.instance.appSettings.advertisementSettings.isAdvertisementDisplayEnabled) {
                // Stretch the background up under the status bar
                (viewBackgroundToHideFilters.layoutParams as CollapsingToolbarLayout.LayoutParams).apply {
                    val statusBarHeight = ScreenUtils.getStatusBarHeight(context)
                    // Worked example: with a 24 px status bar and a 100 px view, topMargin becomes
                    // -24 and height becomes 124. The top moves up while the bottom edge stays
                    // where it was.
                    topMargin = -statusBarHeight
                    height += statusBarHeight
                }
                publicationFiltersPaddingView.visibility = View.GONE
            }

            // Hook for subclasses. It runs after every lateinit view above is assigned but still
            // inside the base constructor, so a subclass's own property initializers have not run
            // yet.
            onInflated()
        }

        // This is the bar's own background, separate from viewBackgroundToHideFilters.
        setBackgroundColor(context.resources.getColor(R.color.viewcontroller_bg))
    }

    open fun onInflated() {}

    /** The bar collapses while the content scrolls, unless it is built always collapsed. */
    fun isCollapsible(): Boolean = !alwaysCollapsed

    /**
     * In minimized mode the whole search container is toggled. The separate icon and the title are
     * always hidden and the filter padding is set to 16 dp, whatever value is. Otherwise only the
     * icon is toggled.
     */
    fun setSearchIconVisible(value: Boolean) {
        if (isSearchMinimizedToIcon) {
            findViewById<View>(R.id.search_container).visibility = if (value) View.VISIBLE else View.GONE
            findViewById<View>(R.id.icon_search).visibility = View.GONE
            toolbarTitle.visibility = View.GONE
            publicationFiltersPaddingView.layoutParams.height = ScreenUtils.dpToPx(16)
        } else {
            findViewById<View>(R.id.icon_search).visibility = if (value) View.VISIBLE else View.GONE
        }
    }

    /**
     * May be called more than once. Each call replaces the chip listener, all button handlers and
     * both search listeners, and these capture this call's lists and filter.
     */
    open fun bind(model: SearchStateSource, filter: NewspaperFilter, countries: List<Country>,
             categories: List<Category>, languages: List<Language>, info: RegionsInfo? = null,
             catalogKeys: List<CatalogKey>?, pageName: PageName?,
             customCategories: List<Category>? = null, bookCategories: List<BookCategory> = emptyList()) {

        if (alwaysCollapsed) {
            showFixedTitle()
        }
        // This can only force the container visible. With ads off or groupData set, it keeps the
        // visibility chosen in init.
        if (AppComponent.instance.appSettings.advertisementSettings.isAdvertisementDisplayEnabled && !filter.groupData) {
            findViewById<View>(R.id.filters_container)?.apply {
                visibility = View.VISIBLE
            }
        }

        // leftPadding is assigned in both branches before it is used. showTopLevelButtons stays
        // false unless the chip row is used.
        var leftPadding: Int
        var showTopLevelButtons = false

        // When the panel is disallowed, every individual button is hidden, but topLevelFilters
        // keeps its current visibility and listener.
        if (filter.allowDisplayFilterPanel) {

            if (catalogKeys != null && catalogKeys.isNotEmpty()) {
                topLevelFilters.visibility = View.VISIBLE
                val keys = mutableListOf<CatalogKey>()
                // Countries and languages get chips only when they have at least two entries, and
                // those chips go ahead of the catalog keys. For example, 3 countries, 1 language
                // and keys [A, B] give [countries, A, B].
                if (countries.size >= 2) {
                    keys.add(CatalogKey(6, resources.getString(R.string.countries)))
                }
                if (languages.size >= 2) {
                    keys.add(CatalogKey(7, resources.getString(R.string.languages)))
                }
                keys.addAll(catalogKeys)
                val hubFilters = keys.map { HubItem.Filter(it) }
                topLevelFilters.setFilters(hubFilters)

                topLevelFilters.listener = object : FilterButtonsView.FilterListener {
                    override fun onFilterSelected(item: CatalogKey, view: View) {
                        // 6 and 7 are the countries and languages keys added above
                        model.searchState().setValue(when (item.number) {
                            // Any key numbered 6 or 7 maps here, including one that arrived in
                            // catalogKeys.
                            6 -> CountryFilterItem(filter, countries, view)
                            7 -> LanguageFilterItem(filter, languages, view)
                            else -> NewspaperFilterItem(item.filter, view)
                        })

                        // The button handlers below only post. This one sets the item first and
                        // then posts null, so the state is cleared after the selection.
                        model.searchState().postValue(null)
                    }
                }

                // With the chip row the filters row gets no left padding. Without chips it uses
                // the edge padding.
                leftPadding = 0
                showTopLevelButtons = true
            } else {
                leftPadding = resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
                topLevelFilters.visibility = View.GONE
            }

            findViewById<View>(R.id.filters).setPadding(leftPadding, 0, 0, 0)

            // Each individual button appears only when there is no chip row and it has at least
            // two choices. Regions stands in for countries when there are fewer than two countries
            // and some regions exist: 1 country and 3 regions show only the regions button.
            categoriesButton.visibility = if (!showTopLevelButtons && categories.size >= 2) View.VISIBLE else View.GONE
            countriesButton.visibility = if (!showTopLevelButtons && countries.size >= 2) View.VISIBLE else View.GONE
            languagesButton.visibility = if (!showTopLevelButtons && languages.size >= 2) View.VISIBLE else View.GONE
            regionsButton.visibility = if (!showTopLevelButtons && countries.size < 2 && info?.regions?.isNotEmpty() == true) View.VISIBLE else View.GONE
            bookCategoriesButton.visibility = if (!showTopLevelButtons && bookCategories.size >= 2) View.VISIBLE else View.GONE
            customCategoriesButton.visibility = if (!showTopLevelButtons && customCategories?.isNotEmpty() == true && customCategories.size >= 2) View.VISIBLE else View.GONE
            // Set even when the regions button is hidden. A null info clears the label.
            regionsButtonText.text = info?.title

            // Handlers are attached whether or not their buttons are visible. Each posts a new
            // filter item built from this call's lists and the clicked view.
            categoriesButton.setOnClickListener {
                model.searchState().postValue(HubCategoryFilterItem(filter, categories.map { category -> HubItem.Category(category) }, it))
            }
            countriesButton.setOnClickListener {
                model.searchState().postValue(CountryFilterItem(filter, countries, it))
            }
            languagesButton.setOnClickListener {
                model.searchState().postValue(LanguageFilterItem(filter, languages, it))
            }
            regionsButton.setOnClickListener(ClickDispatcher(info, model, filter))

            customCategoriesButton.setOnClickListener {
                model.searchState().postValue(HubCategoryGroupItem(filter, customCategories?.map { category -> HubItem.Category(category) }, it))
            }

            bookCategoriesButton.setOnClickListener {
                model.searchState().postValue(BookCategoryFilterItem(filter, bookCategories, it))
            }
        } else {
            categoriesButton.visibility = View.GONE
            countriesButton.visibility = View.GONE
            languagesButton.visibility = View.GONE
            regionsButton.visibility = View.GONE
            bookCategoriesButton.visibility = View.GONE
            customCategoriesButton.visibility = View.GONE
        }

        // Search is wired on every bind, even when the filter panel is disallowed.
        findViewById<View>(R.id.icon_search).setOnClickListener(ViewClickListener(this, filter))
        findViewById<SearchView>(R.id.search).listener = SearchQueryListener(filter, this)

        // Only the case with no filter controls is handled here. Otherwise the scrim keeps
        // whatever color it already has.
        if (!hasVisibleFilterButtons()) {
            collapsingToolbar.setContentScrimColor(ContextCompat.getColor(context, R.color.transparent))
        }
    }

    fun showFixedTitle() {
        // Uses 16 dp above the filters when a filter control shows, and none otherwise. The fixed
        // title then replaces the collapsing one.
        val topPadding = if (hasVisibleFilterButtons()) 16 else 0
        publicationFiltersPaddingView.layoutParams.height = ScreenUtils.dpToPx(topPadding)
        findViewById<View>(R.id.publication_toolbar_fixed_title).visibility = View.VISIBLE
        toolbarTitle.visibility = View.GONE
    }

    /**
     * The check is against GONE, so INVISIBLE counts as shown. The result is true only when the
     * container is VISIBLE and at least one of the categories, countries, languages, regions or
     * book-categories buttons or the chip row is not GONE.
     */
    fun hasVisibleFilterButtons(): Boolean {
        val filtersContainer = findViewById<View>(R.id.filters_container)
        return filtersContainer.visibility == View.VISIBLE && (
                categoriesButton.visibility != View.GONE ||
                        countriesButton.visibility != View.GONE ||
                        languagesButton.visibility != View.GONE ||
                        regionsButton.visibility != View.GONE ||
                        bookCategoriesButton.visibility != View.GONE ||
                        topLevelFilters.visibility != View.GONE
                )
    }

    interface FilterSelectionListener {
        fun onFilterSelected(filter: NewspaperFilter)
    }
}
