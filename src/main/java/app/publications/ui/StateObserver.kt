/*
 * Receives values from LiveData and routes each one to one of ten kinds of receiver. Which
 * receiver handles it depends on an integer tag that the secondary constructor sets. Each branch
 * of onChanged casts the stored target and the incoming value to the types that branch expects. It
 * then does one of four things: forwards the value into another LiveData, fills a RecyclerView,
 * shows a dialog or toast, or places and animates a filter popup. The kind and target are vals set
 * once per instance, and no state is shared between instances. The observer must be attached to a
 * LiveData whose values match its branch, because a value of another class throws
 * ClassCastException at the cast.
 */
package app.publications.ui

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.Toast
import com.bdfm.bdmag.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.CatalogItem
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import com.evsanor.pressreader.android.publications.view.OnlineStoriesView
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView
import app.account.navigation.NavigationEvent
import app.catalog.filters.BookCategoryFilterItem
import app.catalog.filters.CountryFilterItem
import app.catalog.filters.FilterItem
import app.catalog.filters.HubCategoryFilterItem
import app.catalog.filters.HubCategoryGroupItem
import app.catalog.filters.LanguageFilterItem
import app.catalog.filters.NewspaperFilterItem
import app.catalog.filters.RegionFilterItem
import app.catalog3.BundlesViewModel
import app.common.Result
import app.sollavia.SollaviaFragment
import app.sollavia.DialogClickListener
import app.controller.NewsFeedController
import app.decoration.TabletGridItemDecoration
import app.di.AppComponent4
import app.feed2.BookmarksFeed
import app.gallery.DialogActionListener
import app.billing3.DialogClickListener as UpdatePaymentClickListener
import app.publications.PublicationsViewModel
import app.publications.handlers.FilterCategoryListener as BookCategoryFilterForwarder
import app.publications.handlers.FilterNewspaperListener as CategoryFilterForwarder
import app.publications.handlers.FilterViewForwarder as CategoryGroupFilterForwarder
import app.publications.handlers.FilterDateListener as CountryFilterForwarder
import app.publications.handlers.SectionFilterForwarder as LanguageFilterForwarder
import app.publications.handlers.RegionSelectionForwarder as RegionFilterForwarder
import ui.divider.DividerItemDecoration as FilterHeader
import app.publications2.BookCategoryAdapter
import app.publications2.CategoryAdapter
import app.publications2.CategoryListAdapter
import app.publications2.CountryAdapter
import app.publications2.LanguageAdapter
import app.publications2.StorageSettings as PublicationGridAdapter
import app.publications2.RegionAdapter
import app.publications2.SearchArticlesDataSource
import app.publications2.TextHeaderAdapter as StoriesAdapter
import app.publications3.SearchViewModel
import app.publications4.HubBaseController
import app.publications4.PublicationsSearchFragment
import app.reading2.PageSelector
import app.resources.ScreenUtils
import app.search.SearchResultState
import app.social.CollectionList
import app.startup.IssueUtilsKt.createSpanSizeLookup

/**
 * Observer shared by several screens; [kind] selects how [target] is updated.
 */
class StateObserver private constructor(val kind: Int, val target: Any) : Observer<Any?> {

    /**
     * Each public constructor pairs a target type with a fixed tag through the private primary
     * constructor, so callers cannot mix them. For example, an OnlineStoriesView always gets kind
     * 7 and is handled by the stories branch.
     */
    constructor(target: OnlineStoriesView) : this(7, target)

    constructor(target: PublicationsSectionView) : this(4, target)

    /**
     * Tag 10 has no explicit branch in onChanged, so a NewsFeedController is served by the final
     * else branch.
     */
    constructor(target: NewsFeedController) : this(10, target)

    constructor(target: SollaviaFragment) : this(3, target)

    constructor(target: PublicationsViewModel) : this(1, target)

    constructor(target: SearchArticlesDataSource) : this(5, target)

    constructor(target: BundlesViewModel) : this(2, target)

    constructor(target: SearchViewModel) : this(6, target)

    constructor(target: HubBaseController) : this(8, target)

    constructor(target: PublicationsSearchFragment) : this(9, target)

    /**
     * Branches handle a null value differently. Kind 2 and kind 6 post it onward, kind 9 ignores
     * the value entirely, and the other branches do nothing with it.
     */
    override fun onChanged(value: Any?) {
        when (kind) {
            1 -> {
                val viewModel = target as PublicationsViewModel
                // Only the Result class is checked at runtime here; the generic element type is
                // erased, so a list of another type would fail later, where it is used.
                val result = value as Result<List<CatalogItem>>?
                if (ScreenUtils.isLoaded(result)) {
                    // The !! expects that a result passing ScreenUtils.isLoaded is non-null. When
                    // data() returns null, latestIssuesCount is set to null rather than 0.
                    viewModel.latestIssuesCount.value = result!!.data()?.size
                }
            }
            2 -> {
                val viewModel = target as BundlesViewModel
                // postValue can be called from any thread and is delivered later on the main
                // thread. Several posts made before that delivery collapse into the last one.
                val event = value as NavigationEvent?
                viewModel.navigationEvents.postValue(event)
            }
            3 -> {
                val fragment = target as SollaviaFragment
                val state = value as Result<Boolean>?
                when (state) {
                    is Result.Loading -> {
                        // A Loading state here carries its Boolean in value, which is handed
                        // straight to the fragment.
                        fragment.postResult(state.value)
                    }
                    is Result.Failure -> {
                        // If the fragment has no activity, for example after it is detached, no
                        // error dialog is shown.
                        fragment.activity?.let { activity ->
                            AlertDialog.Builder(activity).apply {
                                setTitle(R.string.error_dialog_title)
                                setMessage(R.string.error_network_error)
                                // Both buttons use the same listener class with the same fragment
                                // and differ only in the integer passed as the second argument.
                                setPositiveButton(R.string.btn_retry, DialogClickListener(fragment, 0))
                                setNegativeButton(R.string.btn_cancel, DialogClickListener(fragment, 1))
                            }.show()
                        }
                    }
                    else -> {}
                }
            }
            4 -> {
                val sectionView = target as PublicationsSectionView
                val state = value as Result<SearchResultState>?
                if (state is Result.Loading) {
                    // A Loading state must carry data with a non-null newspapers list, or the !!
                    // throws NullPointerException.
                    val newspapers = state.data()?.newspapers!!
                    (sectionView.itemsRecycler.adapter as PublicationGridAdapter)
                        .setItems(newspapers)
                }
            }
            5 -> {
                val dataSource = target as SearchArticlesDataSource
                val state = value as Result<ArticlesSearchResult>?
                when (state) {
                    is Result.Loading -> {
                        val result: ArticlesSearchResult = state.value
                        val resultItems = result.items ?: ArrayList()
                        // Items before startOffset were delivered earlier and are skipped. For
                        // example, 25 items with offset 20 yield items 20 to 24, five in all. A
                        // null items list becomes empty, and an offset larger than the size makes
                        // subList throw.
                        val items = resultItems.subList(result.startOffset, resultItems.size)
                        if (items.isEmpty()) {
                            // When nothing lies past the offset, no items are emitted and the
                            // pending result is left uncompleted; only exhausted is set.
                            dataSource.exhausted = true
                        } else {
                            // Items are emitted before completion is signalled. If pendingResult
                            // is null, the page is dropped without an error.
                            dataSource.pendingResult?.onNext(items)
                            dataSource.pendingResult?.onComplete()
                        }
                    }
                    else -> {}
                }
            }
            6 -> {
                val searchViewModel = target as SearchViewModel
                val state = value as Result<PublicationsSearchResult>?

                if (state is Result.Loading && state.value.newspapers is Result.Loading) {
                    // The library is read again on every emission, and each result is compared
                    // with every library item by cid. For example, 30 results against 200 library
                    // items make up to 6000 comparisons.
                    val libraryItems = AppComponent4.getInstance().myLibrary.getItems()

                    // Keep only the publications that are in the user's library
                    state.value.newspapers.data()
                        ?.filter { libraryItems.find { l -> l.cid == it.cid } != null }
                        .let { PublicationsSearchResult(state.value.filter, Result.Loading(it ?: emptyList()), state.value.countries, state.value.categories, state.value.languages, state.value.regions, state.value.customCategories) }
                        .let { searchViewModel.publicationsLiveData.postValue(Result.Loading(it)) }
                } else {
                    // Non-Loading states, including null, reach publicationsLiveData exactly as
                    // received.
                    searchViewModel.publicationsLiveData.postValue(state)
                }
            }
            7 -> {
                val storiesView = target as OnlineStoriesView
                val state = value as Result<String>?
                if (state is Result.Loading) {
                    // An empty string is ignored, so no feed is built from it.
                    if (state.value.isNotEmpty()) {
                        // Setup runs once per view: once an adapter is attached, later strings are
                        // ignored and the existing feed is not rebuilt.
                        if (storiesView.adapter != null) return
                        storiesView.sectionHelper = BookmarksFeed(
                            AppComponent4.getInstance().historyManager.activeService(), state.value, storiesView.latestCollection, true)
                        storiesView.sectionHelper
                            ?.let { StoriesAdapter(it, PageSelector(storiesView.context, 0, 0), storiesView, storiesView.context.resources.getString(R.string.latest_news)) }
                            ?.let { storiesView.storiesAdapter = it }
                        val isTablet = ScreenUtils.isTablet()
                        val typedValue = TypedValue()
                        // The integer resource is resolved into typedValue, and its data field
                        // holds the column count used below.
                        storiesView.context.resources.getValue(R.integer.rss_column_count, typedValue, true)
                        // The decoration is told one column on phones, but the GridLayoutManager
                        // below always gets the resource's span count. For example, with a
                        // resource value of 3 on a phone, the decoration uses 1 while the grid has
                        // 3 spans, and the span lookup receives isTablet false.
                        val columnCount = if (isTablet) typedValue.data else 1
                        storiesView.addItemDecoration(TabletGridItemDecoration(columnCount, storiesView.storiesAdapter!!.headerCount))
                        val gridLayoutManager = GridLayoutManager(storiesView.context, typedValue.data)
                        gridLayoutManager.spanSizeLookup = createSpanSizeLookup(
                            isTablet,
                            storiesView.storiesAdapter!!,
                            typedValue.data
                        )
                        // The layout manager is set before the adapter, and the adapter is
                        // assigned last. The adapter check above therefore passes only after a
                        // complete setup.
                        storiesView.layoutManager = gridLayoutManager
                        storiesView.adapter = storiesView.storiesAdapter
                    }
                } else if (state is Result.Failure) {
                    // Every Failure emission shows a short toast; other states leave the view
                    // unchanged.
                    Toast.makeText(storiesView.context, R.string.error_network_error, Toast.LENGTH_SHORT).show()
                }
            }
            8 -> {
                val hubController = target as HubBaseController
                // A null item is ignored.
                val item = value as FilterItem?
                if (item != null) {
                    if (item is NewspaperFilterItem) {
                        // The filter counts as specific when it names a single cid or a non-empty
                        // cidList.
                        val isWithFilter = item.filter.run {
                            cid != null || cidList.isNotEmpty()
                        }
                        // Books go through openBooks. Other types go through openPublications,
                        // which receives both the specificity flag and its negation.
                        if (item.filter.type == CatalogItem.PublicationType.Book)
                            AppComponent4.getInstance().pageCache.openBooks(hubController.router, item.filter)
                        else
                            AppComponent4.getInstance().pageCache.openPublications(hubController.router, item.filter, isWithFilter, !isWithFilter)
                    } else {
                        // Each filter-item branch fills the shared items RecyclerView with a
                        // matching adapter and yields item.view as the anchor for the popup. If
                        // filterView is null, no adapter is installed, but the anchor is still
                        // returned. Unknown item types yield null, which skips repositioning.
                        val targetView: View? = when (item) {
                            is HubCategoryFilterItem -> {
                                hubController.filterView?.let {
                                    // The current selection is read before the adapter is built,
                                    // so the adapter starts with that category marked.
                                    val selectedId = hubController.selectedCategoryId()
                                    // Category headers pass null in place of the divider that the
                                    // country, language, region and genre headers receive.
                                    it.setHeader(it.resources.getString(R.string.categories), null)
                                    val itemsView = it.findViewById<RecyclerView>(R.id.publications_filter_items_view)
                                    itemsView.adapter = CategoryAdapter(
                                        item.categories.toList(),
                                        selectedId,
                                        item.filter,
                                        -1,
                                        ScreenUtils.dpToPx(120),
                                        ScreenUtils.dpToPx(8)
                                    ).also { adapter ->
                                        adapter.listener = CategoryFilterForwarder(it)
                                    }
                                }
                                // Each branch yields its item's view as the anchor for positioning
                                // the popup.
                                item.view
                            }
                            is HubCategoryGroupItem -> {
                                hubController.filterView?.let {
                                    it.setHeader(it.resources.getString(R.string.categories), null)
                                    val itemsView = it.findViewById<RecyclerView>(R.id.publications_filter_items_view)
                                    itemsView.adapter = CategoryListAdapter(item.categories.toList(), item.filter).also { adapter ->
                                        adapter.listener = CategoryGroupFilterForwarder(it)
                                    }
                                }
                                item.view
                            }
                            is CountryFilterItem -> {
                                hubController.filterView?.let {
                                    it.setHeader(
                                        it.resources.getString(R.string.countries),
                                        FilterHeader(it.context, it.resources.getColor(R.color.grey_6), 1.0f))
                                    val itemsView = it.findViewById<RecyclerView>(R.id.publications_filter_items_view)
                                    itemsView.adapter = CountryAdapter(item.countries.toList(), item.filter).also { adapter ->
                                        adapter.listener = CountryFilterForwarder(it)
                                    }
                                }
                                item.view
                            }
                            is LanguageFilterItem -> {
                                hubController.filterView?.let {
                                    it.setHeader(
                                        it.resources.getString(R.string.languages),
                                        FilterHeader(it.context, it.resources.getColor(R.color.grey_6), 1.0f))
                                    val itemsView = it.findViewById<RecyclerView>(R.id.publications_filter_items_view)
                                    itemsView.adapter = LanguageAdapter(item.languages.toList(), item.filter).also { adapter ->
                                        adapter.listener = LanguageFilterForwarder(it)
                                    }
                                }
                                item.view
                            }
                            is RegionFilterItem -> {
                                hubController.filterView?.let {
                                    // The region header uses the title carried by the data instead
                                    // of a string resource.
                                    it.setHeader(
                                        item.regions.title,
                                        FilterHeader(it.context, it.resources.getColor(R.color.grey_6), 1.0f))
                                    val itemsView = it.findViewById<RecyclerView>(R.id.publications_filter_items_view)
                                    // Unlike the other adapters, RegionAdapter receives only the
                                    // regions list and no filter.
                                    itemsView.adapter = RegionAdapter(item.regions.regions.toList()).also { adapter ->
                                        adapter.listener = RegionFilterForwarder(it)
                                    }
                                }
                                item.view
                            }
                            is BookCategoryFilterItem -> {
                                hubController.filterView?.let {
                                    it.setHeader(
                                        it.resources.getString(R.string.genres),
                                        FilterHeader(it.context, it.resources.getColor(R.color.grey_6), 1.0f))
                                    val itemsView = it.findViewById<RecyclerView>(R.id.publications_filter_items_view)
                                    itemsView.adapter = BookCategoryAdapter(item.categories, item.filter).also { adapter ->
                                        adapter.listener = BookCategoryFilterForwarder(it)
                                    }
                                }
                                item.view
                            }
                            else -> null
                        }

                        val filterView = hubController.filterView
                        // Without a filter view there is nothing to place, and the slide-in
                        // animation branch is taken.
                        val isShowed: Boolean
                        if (filterView == null) {
                            isShowed = false
                        } else {
                            isShowed = filterView.isWrapContent()
                            if (targetView != null && isShowed) {
                                // Place the filter popup right below the view that opened it
                                val x = targetView.x.toInt()
                                val y = IntArray(2).apply {
                                    targetView.getLocationInWindow(this)
                                }[1] + targetView.height + ScreenUtils.dpToPx(8) - ScreenUtils.getStatusBarHeight(filterView.context)
                                // Margins are applied only when the container's layout params are
                                // MarginLayoutParams; otherwise the popup keeps its current
                                // position.
                                with(filterView.container?.layoutParams as? ViewGroup.MarginLayoutParams) {
                                    this?.leftMargin = x
                                }

                                with(filterView.container?.layoutParams as? ViewGroup.MarginLayoutParams) {
                                    this?.topMargin = y
                                }
                            }
                            // The filter view is made visible whenever it exists, whether or not
                            // it was repositioned.
                            filterView.visibility = View.VISIBLE
                        }

                        // A wrap-content popup fades in over 150 ms while dropping 50dp into place
                        // over 250 ms. Other popups slide up from the hub view's height over 250
                        // ms, and do not move when the hub view is null.
                        if (isShowed) {
                            val alphaAnimator = ObjectAnimator.ofFloat(hubController.filterView, "alpha", 0f, 1f).apply {
                                duration = 150
                                interpolator = LinearInterpolator()
                            }
                            val translateAnimator = ObjectAnimator.ofFloat(hubController.filterView, "translationY", -ScreenUtils.dpToPx(50).toFloat(), 0f).apply {
                                duration = 250
                                interpolator = DecelerateInterpolator()
                            }
                            AnimatorSet().apply {
                                play(translateAnimator).with(alphaAnimator)
                            }.start()
                        } else {
                            ObjectAnimator.ofFloat(hubController.filterView, "translationY", hubController.view?.height?.toFloat() ?: 0f, 0f).apply {
                                duration = 250
                                interpolator = AccelerateDecelerateInterpolator()
                            }.start()
                        }
                    }
                }
            }
            9 -> {
                val fragment = target as PublicationsSearchFragment
                // The emitted value is not read; every emission triggers a refresh of the
                // fragment's results.
                fragment.updateResults()
            }
            else -> {
                // Kind 10, and any tag without a branch of its own, lands here.
                val controller = target as NewsFeedController
                (value as Service?)?.let { service ->
                    controller.viewModel.serviceChanges.postValue(null)
                    controller.activity
                        ?.let { activity ->
                            val dialogRouter = controller.dialogRouter
                            AlertDialog.Builder(activity, R.style.Theme_Reader_Info_Dialog_Alert).apply {
                                setTitle(R.string.update_payment_details)
                                setMessage(R.string.problem_with_subscription_payment_need_to_update_payment_details)
                                // The positive button passes the dialog router and the service to
                                // the payment listener; the negative button dismisses the dialog.
                                setPositiveButton(R.string.update_payment_details, UpdatePaymentClickListener(dialogRouter, service))
                                setNegativeButton(R.string.dismiss, DialogActionListener.dismissAction)
                            }.show()
                        }
                }
            }
        }
    }
}
