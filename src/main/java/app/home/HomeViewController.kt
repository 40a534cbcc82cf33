/*
 * Builds and runs the home screen as a Conductor controller: it inflates the layout, wraps either
 * a local history feed or a shared feed in a HomeHubAdapter, and sets up a grid RecyclerView,
 * toolbar, sticky header, masthead and top and bottom banners. onCreateView sets up the view model
 * and the views, onViewModelReady binds LiveData observers, and onAttach and onDetach add and
 * clear Rx subscriptions in the shared disposables container. Header, article and navigation
 * callbacks go to pageController, which pushes screens onto dialogRouter or mainRouter. Picker
 * screens return their choice through onActivityResult, matched by two request codes.
 */
package app.home

import app.controller.pageController
import app.controller.navController
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Transformations
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.startup.IssueUtilsKt.createSpanSizeLookup
import app.startup.IssueUtilsKt.hasFullAccess
import app.startup.IssueUtilsKt.createReadLaterCollection as openArticleOnceReady
import app.ads.AdConfig
import app.ads.Placement
import app.ads.Position
import app.ads.AdvertisementViewBuilder
import app.article2.Article
import app.article2.ArticleImage
import app.calendar.CalendarPopup
import app.reading2.PageSelector as CardStyle
import app.reading2.FirstPageSelector as CompactCardStyle
import catalog.Category
import com.bdfm.bdmag.android.R
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.material.appbar.AppBarLayout
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.oem.viewcontroller.kym.KyMWebViewerLayout
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.pressreader.android.view.PageName
import app.common.NetworkUtils
import app.settings2.AppConfig
import app.di.AppComponent4 as AppComponent
import app.dispatch.EventDispatcher
import app.dispatch.Logger
import bus.EventBus
import app.events2.CatalogRef
import app.feed2.BaseFeed
import app.feed2.FeedHolder
import app.feed2.LocalFeed
import app.feed3.RssHeaderViewHolder
import home.HomeHubAdapter
import app.injection.ApplicationComponent
import app.injection.ComponentHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import app.items.HeaderItem
import app.feed.ArticleActionListener as FlowBlockListener
import app.home.ResultConsumer as HomeConsumer
import app.home.ViewClickHandler as HomeClickListener
import app.home.ViewModelObserver as HomeObserver
import app.home.ItemClickDelegate as ViewClickListener
import app.catalog.mapping.LoadingStatusBinder
import app.navigation.MenuContract
import opening.ArticleOpenSuccess
import opinion.Opinion
import app.publications.ErrorResourceMapper
import app.publications.LoadedFlagMapper
import app.common.Result
import app.publication.PublicationData
import app.resources.ScreenUtils
import services.ServiceHolder
import app.social.Comment
import app.social.Issue
import app.hub.scroll.ToolbarScrollListener as StickyHeaderListener
import app.util.DialogRouterUtils
import app.article.card.ParallaxViewHolder
import java.util.Date

class HomeViewController : BasePublicationsController, FlowBlockListener {

    /**
     * Evaluated once per instance, after the base constructor has run and before each constructor
     * body injects members. When noFeed is true, the history manager's service must be present, or
     * the non-null assertion throws.
     */
    @JvmField val dataSource: BaseFeed = when {
        noFeed -> {
            val service = AppComponent.instance.historyManager.service
            LocalFeed(service!!)
        }
        else -> FeedHolder.create()
    }

    /**
     * Assigned in onCreateView and set to null in onDestroyView, so calls made while no view
     * exists find null and do nothing.
     */
    @JvmField var recyclerView: RecyclerView? = null

    /**
     * Kept when the view is destroyed. onCreateView builds it only when it is null, so a recreated
     * view reuses the same adapter and its state.
     */
    @JvmField var adapter: HomeHubAdapter? = null

    override fun onRefresh() {}

    override fun onFeedSectionSelected(section: HomeFeedSection?) {
        pageController.pushFeedSection(dialogRouter, section)
    }

    /**
     * All three constructors inject members the same way. The Intent form uses the intent's extras
     * as args, and a null intent gives null args.
     */
    constructor() : super(null) {
        (ComponentHolder.instance?.component as ApplicationComponent?)?.injectFragmentMembers(this)
    }

    constructor(args: Bundle?) : super(args) {
        (ComponentHolder.instance?.component as ApplicationComponent?)?.injectFragmentMembers(this)
    }

    constructor(intent: Intent?) : super(intent?.extras) {
        (ComponentHolder.instance?.component as ApplicationComponent?)?.injectFragmentMembers(this)
    }

    /**
     * Header overflow menus: a newspaper header opens the calendar popup, an RSS header opens the
     * feed or collection picker, and any other type does nothing.
     */
    override fun onSectionMenuClick(type: HeaderItem.HeaderType, anchor: View) {
        when (type) {
            HeaderItem.HeaderType.NEWSPAPER -> showSortMenu(anchor)
            HeaderItem.HeaderType.RSS -> openFeedPicker(anchor)
            else -> {}
        }
    }

    override fun onSectionSeeAllClick(type: HeaderItem.HeaderType, anchor: View, cid: String?, issueDate: String?, date: Date?) {

        // Only newspaper headers respond. Any other header type ignores the click.
        if (type != HeaderItem.HeaderType.NEWSPAPER) {
            return
        }

        // A known cid goes straight to that title's issue for the given date, without looking at
        // the loaded newspaper list.
        if (cid != null) {
            pageController.pushIssueOnDate(dialogRouter, cid, date)
        } else {
            // Without a service, or with no loaded newspapers, the method returns and the network
            // monitor is not notified.
            val service = ServiceHolder.get() ?: return
            val newspapers = viewModel.publicationData.value?.value?.newspapers ?: emptyList()
            if (newspapers.isEmpty()) return
            val filter = viewModel.createFilter(service)
            // One newspaper sets cid and leaves cidList empty. Three newspapers leave cid null and
            // put all three cids in cidList.
            filter.cid = if (newspapers.size > 1) null else newspapers.first().newspaper.cid
            filter.cidList = if (newspapers.size > 1) newspapers.map { it.newspaper.cid } else emptyList()
            // With the flag on, navigation waits for hasMultipleTitles. A null value opens
            // nothing, but the network monitor below is still notified.
            if (viewModel.isFlagEnabled) {
                val multipleTitles = viewModel.hasMultipleTitles.value
                if (multipleTitles != null) {
                    if (multipleTitles) {
                        // The Bundle carries the same "no_feed" key that onCreateView reads from
                        // this controller's own args.
                        val args = Bundle().apply { putBoolean("no_feed", true) }
                        val router = dialogRouter!!
                        // My Library's class is created through its Bundle constructor
                        val controller = try {
                            // The constructor is found by reflection using the Bundle's class. Any
                            // failure is logged, and then nothing is pushed. The dialogRouter
                            // assertion above runs first and throws if the router is null.
                            pageController.viewFactory.getMyLibraryClass().getConstructor(args.javaClass)
                                    .newInstance(args) as Controller
                        } catch (e: Exception) {
                            Logger.error("PageController", e)
                            null
                        }
                        if (controller != null) {
                            router.pushController(RouterTransaction.with(controller))
                        }
                    } else {
                        // Single title: opens the first newspaper's issue under the "other issues"
                        // title.
                        val newspaper = newspapers.first().newspaper
                        pageController.pushIssueWithTitle(dialogRouter, newspaper.cid, newspaper.issueDate,
                                resources?.getString(R.string.other_issues), false)
                    }
                }
            } else {
                // With the flag off, the first newspaper is opened under the "newspapers" title,
                // even when several are loaded.
                val newspaper = newspapers.first().newspaper
                pageController.pushIssueWithTitle(dialogRouter, newspaper.cid, newspaper.issueDate,
                        resources?.getString(R.string.newspapers), false)
            }

            // Runs after every branch that does not return early.
            activity?.let { AppComponent.instance.networkMonitor.onPublicationsOpened(it) }
        }
    }

    override fun onCollectionsLoaded(cid: String?, collections: List<Collection>?, home: Collection?) =
            Unit

    override fun onBlockClick(issue: Issue?, view: View?) = Unit

    override fun setLastArticleDisplayed(view: FlowBlockListView?, article: Article?) = Unit

    override fun onArticleAction(article: Article?, comment: Comment?) = Unit

    /**
     * Opens the reader on mainRouter with this controller's dataSource as the feed.
     */
    override fun onArticleDownload(article: Article?, orig: ArticleImage?) {
        pageController.openReaderPage(mainRouter, article,
                orig, dataSource, null, null, null, null)
    }

    override fun onClose() {
        pageController.pushController(dialogRouter)
    }

    override fun onAttach(view: View) {

        // Selected again on every attach, so the home navigation button stays highlighted after
        // returning from other screens.
        navController.select(this, MenuContract.NavigationButton.HOME)

        val appConfig = AppComponent.instance.appSettings

        if (appConfig.home.newsFeedApi == AppConfig.NewsFeedApi.PublicationsRSSFeed) {
            AppComponent.instance.networkMonitor.onRssFeedAttached()
        }

        // Connectivity changes are consumed on whichever thread emits them. CatalogRef events
        // below are moved to the main thread first.
        disposables.add(NetworkUtils.instance.connectivityChanges()
                .subscribe(HomeConsumer(this, 0)))
        // Adapter events are subscribed only when onCreateView has already built the adapter.
        adapter?.apply {
            disposables.add(events
                    .subscribe(EventDispatcher(this@HomeViewController, this)))
        }

        disposables.add(EventBus.instance.ofType(CatalogRef::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HomeConsumer(this, 1)))

        // The masthead setup runs on every attach while the setting is enabled.
        if (appConfig.masthead.enabled) {
            addMasthead(view)
        }

        // The subscriptions above are added before the base class attach runs. They are cleared
        // on detach and added again on the next attach.
        super.onAttach(view)
    }

    override fun onDetach(view: View) {
        // Emptying the container here matches the additions in onAttach, so repeated attach and
        // detach cycles do not pile up duplicate subscriptions.
        disposables.clear()
        super.onDetach(view)
    }

    /**
     * Loads the HOME page into the masthead web view, shows the collapsing toolbar, hides the
     * expanded-toolbar margin, and removes the my_library_webView child if the app bar has one.
     */
    private fun addMasthead(view: View) {
        val appbar = view.findViewById<AppBarLayout>(R.id.appbar)
        val mastheadView = view.findViewById<KyMWebViewerLayout>(R.id.webView)
        mastheadView.loadPageContent(PageName.HOME)
        val collapsableView = appbar.findViewById<View>(R.id.collapsing_toolbar_layout)
        collapsableView.visibility = View.VISIBLE
        appbar.findViewById<View>(R.id.v_expanded_toolbar_margin).visibility = View.GONE
        val customLayout = appbar.findViewById<View>(R.id.my_library_webView)
        if (customLayout != null) {
            appbar.removeView(customLayout)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup, savedInstanceState: Bundle?): View {

        // The title font range is read from dimensions. The tablet check sets initialized, which
        // the adapter and the span lookup then receive.
        minTextSize = requireActivity().resources.getDimension(R.dimen.publications_title_small_font)
        maxTextSize = requireActivity().resources.getDimension(R.dimen.publications_title_large_font)
        initialized = ScreenUtils.isTablet()

        val view = inflater.inflate(R.layout.viewcontroller_home, parent, false)

        // view model
        setupViewModel()

        // setupViewModel has to run before the view lookups below, because the sticky-header and
        // edit-button setup read viewModel values.
        parentView = view.findViewById(R.id.home_open_onboarding_container)

        // initialize the loading status
        loadingStatusView = view.findViewById(R.id.home_loading_status_view)

        recyclerView = view.findViewById(R.id.recycler_view)
        val context = requireNotNull(recyclerView?.context)

        // The card style comes from the defaultCards setting. The adapter shows the feed unless
        // args carry "no_feed" set to true.
        if (adapter == null) {
            val cardStyle = if (component.home.defaultCards) CardStyle(context, 0, 0) else CompactCardStyle(context, 0, 0)
            adapter = HomeHubAdapter(initialized, dataSource, cardStyle, this,
                    !args.getBoolean("no_feed", false)).apply {
                listener = ViewClickListener(this@HomeViewController)
            }
        }

        // The column count is an integer resource. TypedValue.data holds that integer, which is
        // used both as the grid span count and by the span lookup.
        val typedValue = TypedValue()
        context.resources.getValue(R.integer.rss_column_count, typedValue, true)

        adapter?.let {
            // Decorations are cleared only for an adapter with a header, before the layout manager
            // and adapter are attached.
            if (it.hasHeader) {
                recyclerView?.let { recycler -> LoadingStatusBinder.clearDecorations(recycler) }
            }
        }

        recyclerView?.let {
            val layoutManager = GridLayoutManager(it.context, typedValue.data)
            val lookup = createSpanSizeLookup(initialized, requireNotNull(adapter), typedValue.data)
            layoutManager.spanSizeLookup = lookup
            it.layoutManager = layoutManager
            it.adapter = adapter
        }

        // override the sticky view holder to use custom click actions

        val stickyView = view.findViewById<View>(R.id.sticky_header)
        val stickyHolder = RssHeaderViewHolder(stickyView)
        stickyHolder.bindHeader(HeaderItem.HeaderType.RSS, this)
        stickyHolder.setTitleVisible(false)

        // True when at most one latest issue is known (null counts as 0) or the toolbar type is
        // not Sticky. For example, 3 issues with a Sticky toolbar gives false, and 1 issue gives
        // true.
        val stickyEnabled : Boolean = ((viewModel.latestIssuesCount.value ?: 0) <= 1)
                || component.home.toolbarType != AppConfig.HomeToolbarType.Sticky

        stickyHolder.updateIcon(stickyEnabled)

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        val appBar = view.findViewById<AppBarLayout>(R.id.appbar)

        val isFlagEnabled = viewModel.isFlagEnabled
        val shouldShowManager = AppComponent.instance.remoteConfig.isEditButtonEnabled()

        val title = appBar.findViewById<TextView>(R.id.toolbar_title)
        val logo = appBar.findViewById<ImageView>(R.id.toolbar_logo)
        // In noFeed mode the toolbar shows the "other issues" text title in place of the logo.
        if (noFeed) {
            logo.visibility = View.GONE
            title.setText(R.string.other_issues)
            title.visibility = View.VISIBLE
        } else {
            logo.visibility = View.VISIBLE
            title.visibility = View.GONE
        }

        (toolbar.findViewById<View>(R.id.edit_button) as TextView).apply {
            // Visible only when the view model flag is off and remote config enables the edit
            // button.
            visibility = if (!isFlagEnabled && shouldShowManager) View.VISIBLE else View.GONE
            setOnClickListener(HomeClickListener(this@HomeViewController, 2))
        }

        // Falls back to 0f when resources are unavailable.
        val toolbarOffset = resources?.getDimension(R.dimen.publication_details_masthead_toolbar_offset) ?: 0f
        appBar.addOnOffsetChangedListener(AppBarOffsetListener(this, toolbarOffset))

        // Only the noFeed screen gets a back arrow with its own click handler.
        if (noFeed) {
            toolbar.navigationIcon = resources?.getDrawable(
                    R.drawable.ic_arrow_back_white_24dp)
            toolbar.setNavigationOnClickListener(HomeClickListener(this, 3))
        }

        // The toolbar mode is applied only when the adapter has a header. Sticky adds a scroll
        // listener that works with the toolbar and the sticky container, and Fixed shows a menu
        // icon instead.
        adapter?.takeIf { it.hasHeader }?.let {

            when (component.home.toolbarType) {
                AppConfig.HomeToolbarType.Sticky -> {
                    val dropContainer = view.findViewById<FrameLayout>(R.id.sticky_container)
                    recyclerView?.addOnScrollListener(StickyHeaderListener(toolbar, dropContainer))
                }
                AppConfig.HomeToolbarType.Fixed -> {
                    val menu = view.findViewById<ImageView>(R.id.toolbar_menu)
                    menu.visibility = View.VISIBLE
                    menu.setOnClickListener(HomeClickListener(this, 0))
                }
                else -> {}
            }
        }

        loadingStatusView?.button?.setOnClickListener(HomeClickListener(this, 1))

        val adCache = AppComponent.instance.libraryComponent

        // Both banner holders stay as laid out until their listener reports a load, which then
        // makes them visible. On tablets the top banner gets 16dp of top padding.
        val topBanner = adCache.getAd(Placement.HOME, Position.TOPFIXED) as AdConfig.BannerConfig?

        topBanner?.let {holder ->
            val topHolder = view.findViewById<FrameLayout>(R.id.banner_holder)

            if (ScreenUtils.isTablet()) {
                val spacing = ScreenUtils.dp(16)
                topHolder.setPadding(0, spacing, 0, 0)
            }

            topHolder.addView((AdvertisementViewBuilder.build(advertisementViewBuilder, requireActivity(), holder, TopBannerListener(view))))
        }

        val bottomBanner = adCache.getAd(Placement.HOME, Position.BOTTOM) as AdConfig.BannerConfig?

        bottomBanner?.let {holder ->
            val bottomHolder = view.findViewById<FrameLayout>(R.id.banner_holder_bottom)

            bottomHolder.addView((AdvertisementViewBuilder.build(advertisementViewBuilder, requireActivity(),
                    holder, BottomBannerListener(view))))
        }

        return view
    }

    /**
     * All four observers are tied to viewLifecycleOwner, so they stop with the view.
     * publicationData is mapped twice, once into a loaded flag and once for error resources.
     */
    override fun onViewModelReady() {
        Transformations.map(viewModel.publicationData, LoadedFlagMapper<Result<PublicationData>, Result<Boolean>>(viewModel))
                .observe(viewLifecycleOwner, HomeObserver(this, 0))

        Transformations.map(viewModel.publicationData, ErrorResourceMapper<Result<PublicationData>, Result<PublicationData>>(viewModel))
                .observe(viewLifecycleOwner, HomeObserver(this, 1))

        viewModel.viewEvents.observe(viewLifecycleOwner, HomeObserver(this, 2))

        viewModel.latestIssuesCount.observe(viewLifecycleOwner, HomeObserver(this, 4))
    }

    /**
     * The popup is shown first and bound only when a selected cid pair exists. Without one, it
     * appears unbound.
     */
    fun showSortMenu(anchor: View) {
        val controller = CalendarPopup(anchor.context, router, null)
        controller.showAsDropDown(anchor)

        val cid = viewModel.selectedCidPair
        if (cid != null) {
            controller.bind(cid)
        }
    }

    /**
     * RSS mode opens the channel picker and passes the known feed titles under CHANNEL_CIDS when
     * loaded. Any other mode opens the collection picker with empty args. Each picker uses its own
     * request code, which onActivityResult checks.
     */
    fun openFeedPicker(anchor: View) {
        if (viewModel.feedMode == AppConfig.NewsFeedApi.PublicationsRSSFeed) {
            val args = Bundle()
            viewModel.rssFeedTitles.value?.value?.let {
                args.putStringArrayList("CHANNEL_CIDS", ArrayList(it))
            }

            pageController.pushViewController(anchor, dialogRouter, args,
                    REQUEST_CODE_PICK_RSS_FEED)
        } else {
            val args = Bundle()
            pageController.pushFeatureViewController(anchor, dialogRouter, args,
                    REQUEST_CODE_PICK_COLLECTION)
        }
    }

    companion object {
        private const val REQUEST_CODE_PICK_RSS_FEED = 41002
        private const val REQUEST_CODE_PICK_COLLECTION = 41003
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // An RSS result needs SELECTED_CID. All dialogs are dismissed before the section opens on
        // dialogRouter, which must be non-null here.
        if (requestCode == REQUEST_CODE_PICK_RSS_FEED) {
            val cid = data?.getStringExtra("SELECTED_CID")
            if (cid != null) {
                dialogRouter?.let { DialogRouterUtils.dismissAll(it) }
                pageController.openSection(dialogRouter!!, cid)
            }
        } else if (requestCode == REQUEST_CODE_PICK_COLLECTION) {
            // A collection result needs the collection and its profile id. The collection cid may
            // be null and is passed on as it is.
            val collectionCid = data?.getStringExtra("COLLECTIONS_CID")
            val selectedCollection = data?.getParcelableExtra<Collection>("SELECTED_COLLECTION")
            val collectionProfileId = data?.getStringExtra("SELECTED_COLLECTION_PROFILE_ID")

            if (selectedCollection != null && collectionProfileId != null) {
                dialogRouter?.let { DialogRouterUtils.dismissAll(it) }
                pageController.openCollection(dialogRouter!!, collectionCid, selectedCollection, collectionProfileId)
            }

        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing here also ends any subscriptions still held when the controller itself is
        // destroyed.
        disposables.clear()
    }

    /**
     * Detaching the adapter lets the destroyed RecyclerView release it while the field keeps it
     * for the next onCreateView.
     */
    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        recyclerView?.adapter = null
        recyclerView = null
        loadingStatusView = null
        parentView = null
    }

    override fun onClick(url: String?) {
    }

    override fun onRetry() {
    }

    override fun onLoadingChanged(loading: Boolean) {
    }

    override fun onPageReady() = Unit

    override fun onDataLoaded(config: Opinion?) {
    }

    override fun onError(message: String?) {
    }

    override fun onArticleClick(article: Article?, view: View?) = Unit

    override fun onScrollToTop() = Unit

    override fun onArticleUpdated(article: Article?, title: String?) = Unit

    override fun onArticleUnlocked(article: Article?) = Unit

    override fun onArticleBookmarked(article: Article?) = Unit

    override fun onSectionChanged(category: Category) {
    }

    override fun onNewspaperSelected(info: NewspaperInfo?, selected: Boolean) = Unit

    override fun onSettingsOpened() = Unit

    override fun onBack() = Unit

    /**
     * For an article, its adapter position must be above 0 and below itemCount. A visible
     * ParallaxViewHolder is rebound in place, and any other position is marked changed. A null
     * article refreshes every item after the header slots: with itemCount 10 and headerSlots 2,
     * items 2 through 9 are refreshed, 8 in total.
     */
    fun refreshItem(article: Article?) {
        adapter?.apply {
            if (article != null) {
                val position = getPositionOffset(article)
                if (position > 0 && position < itemCount) {
                    val holder = recyclerView?.findViewHolderForAdapterPosition(position)
                    if (holder is ParallaxViewHolder<*>) {
                        onBindViewHolder(holder, position)
                    } else {
                        notifyItemChanged(position)
                    }
                }
            } else {
                if (itemCount > headerSlots) {
                    notifyItemRangeChanged(headerSlots, itemCount - headerSlots)
                }
            }
        }
    }

    /**
     * A missing service or lack of full access opens the issues response screen. A null tile does
     * nothing. Otherwise the article is prepared, the tile is refreshed through the callback, and
     * the success or error handlers run on the main thread.
     */
    override fun onArticleLongPress(tile: Article?, anchor: View?) {
        val service = ServiceHolder.get()

        if (service == null) {
            pageController.pushIssuesResponse(dialogRouter, false, false, null)
            return
        }

        if (!hasFullAccess(service)) {
            pageController.pushIssuesResponse(dialogRouter, false, false, null)
            return
        }

        if (tile == null) {
            return
        }

        openArticleOnceReady(service, tile) { refreshItem(tile) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ArticleOpenSuccess(this, tile), EventDispatcher(this, tile))
    }

    override fun onNavigateUp() {
        recyclerView?.apply {
            // jump when far down the list, otherwise scroll there
            if (computeVerticalScrollOffset() > height * 5) {
                recyclerView?.scrollToPosition(0)
            } else {
                recyclerView?.smoothScrollToPosition(0)
            }
        }
    }

    /**
     * Reveals the top banner holder only once the ad has loaded. Clicks are ignored here, as in
     * the bottom banner listener.
     */
    private class TopBannerListener(private val anchor: View) : AdvertisementViewBuilder.BannerListener {
        override fun onBannerLoaded() {
            anchor.findViewById<View>(R.id.banner_holder).visibility = View.VISIBLE
        }

        override fun onBannerClicked(url: String?) = Unit
    }

    private class BottomBannerListener(private val anchor: View) : AdvertisementViewBuilder.BannerListener {
        override fun onBannerLoaded() {
            anchor.findViewById<View>(R.id.banner_holder_bottom).visibility = View.VISIBLE
        }

        override fun onBannerClicked(url: String?) = Unit
    }
}
