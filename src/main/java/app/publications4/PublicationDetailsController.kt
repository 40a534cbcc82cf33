/*
 * Shows a publication's details screen: a collapsing app bar with masthead, follow and subscribe
 * controls above a pager of issues, all fed by a PublicationViewModel. onCreateView inflates the
 * layout, binds views in configureUi, and fills the view model's saved details from the bundle
 * arguments only once. It then registers numbered observers and event handlers whose callbacks
 * drive methods such as bindPublications, setContentVisibility and updateSubscribeState. Event bus
 * and connectivity subscriptions share one CompositeDisposable that is cleared with the view and
 * again on destroy. Home mode, set by the no-argument constructor, removes the navigation icon and
 * skips the follow and subscribe wiring.
 */
package app.publications4

import app.gallery.IdleTimeoutActivity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.calendar.CalendarPopup
import app.catalog.mapping.LoadingStatusBinder
import app.common.NetworkUtils
import app.common.Result
import app.controller.BaseController
import app.di.CatalogComponent
import app.di.AppComponent4
import app.di.DefaultFlags
import bus.EventBus
import app.events2.ServicePair
import app.home2.ListPopup
import app.issue.IssueOpener
import app.issue.NewspaperOpener
import app.ui.menu.MenuNavItem
import app.more.ToolbarOffsetListener
import com.evsanor.pressreader.android.oem.Main as ConductorActivity
import app.navigation.MenuContract
import app.publications2.ViewClickListener
import io.reactivex.android.schedulers.AndroidSchedulers as SchedulerProvider
import app.search.PublicationViewModel
import app.util.DialogRouterUtils
import com.bdfm.bdmag.android.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.publications.adapter.PublicationPagerAdapter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.view.LoadingStatusView
import com.evsanor.pressreader.android.view.WebViewerLayout
import io.reactivex.disposables.CompositeDisposable
import java.util.Date

class PublicationDetailsController(
    bundle: Bundle?
) : BaseController(bundle) {

    var appBarLayout: AppBarLayout? = null
    var toolbar: Toolbar? = null
    var toolbarExtender: View? = null
    var tabLayout: TabLayout? = null
    @JvmField var followButton: MaterialButton? = null
    @JvmField var masthead: TextView? = null
    var subscribeToReadButton: View? = null
    @JvmField var subscribeToReadContainer: View? = null

    @JvmField var moreButton: ImageButton? = null
    var calendarButton: ImageButton? = null
    @JvmField var listPopup: ListPopup? = null

    var noInternetView: View? = null
    var loadingStatusView: LoadingStatusView? = null
    @JvmField var webViewer: WebViewerLayout? = null
    /**
     * Stays 0 in home mode; otherwise onCreateView loads it from the masthead toolbar offset
     * dimension, falling back to 0 when resources are unavailable.
     */
    @JvmField
    var toolbarOffset = 0f
    lateinit var viewModel: PublicationViewModel
    var viewPager: ViewPager? = null
    val features = AppComponent4.getInstance().appConfig

    /**
     * True only when the bundle carries IS_HOME set to true; a null bundle gives false.
     */
    var isHome = bundle != null && bundle.getBoolean("IS_HOME")
    /**
     * Fixed at true, so bindPublications takes the more-button branch rather than the
     * calendar-button branch.
     */
    val isMoreMode = true

    /**
     * Holds the event bus and connectivity subscriptions made in onCreateView.
     */
    val disposables = CompositeDisposable()

    /**
     * Rebuilt by configureUi each time the view is created; it holds only the read-by-date entry.
     */
    var menuItems: MutableList<MenuNavItem> = mutableListOf()

    lateinit var viewModelProvider: ViewModelProvider.Factory

    /**
     * The no-argument form is the home entry point, so it builds a bundle with IS_HOME set to
     * true.
     */
    constructor() : this(Bundle().apply { putBoolean("IS_HOME", true) })

    override fun onAttach(view: View) {
        super.onAttach(view)

        // Only the home instance marks the HOME navigation button as active.
        if (isHome) {
            AppComponent4.getInstance().settingsComponent.setActiveButton(this, MenuContract.NavigationButton.HOME)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only request code 51001 is handled, and a collection is opened only when both the
        // parcelable collection and its profile id came back; a missing intent or either extra
        // does nothing.
        if (requestCode == 51001) {
            val collectionCid = data?.getStringExtra("COLLECTIONS_CID")
            val extra = data?.getParcelableExtra<com.evsanor.pressreader.android.reading.nativeflow.model.Collection>("SELECTED_COLLECTION")
            val profileId = data?.getStringExtra("SELECTED_COLLECTION_PROFILE_ID")
            if (extra != null && profileId != null) {
                // Open dialogs are dismissed before the page cache opens the chosen collection
                // through the same router.
                dialogRouter?.let { DialogRouterUtils.dismissAll(it) }
                val pageCache = AppComponent4.getInstance().pageCache
                pageCache.openCollection(dialogRouter!!, collectionCid, extra, profileId)
            }
        }
    }

    /**
     * Uses the intent's extras as arguments; a null intent gives a null bundle, so isHome becomes
     * false.
     */
    constructor(intent: Intent?) : this(intent?.extras)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        // The catalog screens' component maps the publication view model.
        viewModelProvider = (DefaultFlags.DefaultHolder.current as CatalogComponent).viewModelFactoryProvider.get()

        if (!isHome) {
            toolbarOffset =
                resources?.getDimension(R.dimen.publication_details_masthead_toolbar_offset) ?: 0f
        }

        val view = inflater.inflate(
            R.layout.viewcontroller_publication_details,
            container,
            false
        )

        configureUi(view)
        // The view model lives in the controller's viewModelStore, so it can outlive a destroyed
        // view. savedDetails is null only on first creation, which keeps loadInitialPublication
        // from running again when the view is rebuilt.
        viewModel = ViewModelProvider(viewModelStore, viewModelProvider).get(PublicationViewModel::class.java).apply {
            val cid = args.getString("new_order_cid")
            val title = args.getString("title")
            val newPublication = PublicationViewModel.PublicationDetails(
                cid,
                title,
                args.getString("service_name"),
                args.getBoolean("subscribe_button_enabled", true),
                args.getBoolean("forceDownload", false),
                args.getBoolean("edition_mode", false),
                args.getString("new_order_date")
            )
            if (savedDetails == null) {
                savedDetails = newPublication
                this.cid = cid
                this.title = title
                loadInitialPublication()
                // The favorite loading flag starts true only when the build does not hide the
                // follow button.
                isFavoriteLoading.value = !features.oemBuildParams.isFollowHidden
            }
        }

        with(viewModel) {
            // Each live data is handed to PublicationObservers with its own index together with
            // this controller and the view lifecycle owner.
            PublicationObservers.observe(this@PublicationDetailsController, 0, isEditionAvailable, viewLifecycleOwner)
            PublicationObservers.observe(this@PublicationDetailsController, 1, publicationDetailsLive, viewLifecycleOwner)
            PublicationObservers.observe(this@PublicationDetailsController, 2, newspapersResult, viewLifecycleOwner)
            PublicationObservers.observe(this@PublicationDetailsController, 3, titleResult, viewLifecycleOwner)

            // Follow state is observed only outside home mode and only when following is not
            // hidden; when it is hidden, the toolbar extender is shown in its place.
            if (!isHome) {
                if (features.oemBuildParams.isFollowHidden) {
                    toolbarExtender?.visibility = View.VISIBLE
                } else {
                    PublicationObservers.observe(this@PublicationDetailsController, 4, isFavoriteLoading, viewLifecycleOwner)
                    favoriteStatus.observe(
                        viewLifecycleOwner,
                        FavoriteStatusObserver(this@PublicationDetailsController, features.appMode.isActive)
                    )
                }
            }

            PublicationObservers.observe(this@PublicationDetailsController, 5, message, viewLifecycleOwner)
            PublicationObservers.observe(this@PublicationDetailsController, 6, isSubscriptionRequired, viewLifecycleOwner)
            PublicationObservers.observe(this@PublicationDetailsController, 7, isPurchaseInProgress, viewLifecycleOwner)
            PublicationObservers.observe(this@PublicationDetailsController, 8, selectedService, viewLifecycleOwner)
        }
        // ServicePair events from the bus are moved to the main thread before
        // ViewModelEventHandler index 0 handles them; connectivity changes go to index 1.
        disposables.add(
            EventBus.instance.listen(ServicePair::class.java)
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(ViewModelEventHandler(this, 0)))

        disposables.add(NetworkUtils.subscribeConnectivity(ViewModelEventHandler(this, 1)))
        // Applies the current connection state at once instead of waiting for a connectivity
        // event.
        setContentVisibility(NetworkUtils.isConnected())

        return view
    }

    /**
     * With a connection, the pager and loading status are shown and the no-internet view is
     * hidden; without one, it is the reverse.
     */
    fun setContentVisibility(hasConnection: Boolean) {
        noInternetView?.visibility = if (hasConnection) View.GONE else View.VISIBLE
        viewPager?.visibility = if (hasConnection) View.VISIBLE else View.GONE
        loadingStatusView?.visibility = if (hasConnection) View.VISIBLE else View.GONE
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        // clear, not dispose, leaves the composite usable, so subscriptions added when the view is
        // created again still take effect.
        disposables.clear()

        // View references are dropped so the controller does not hold the detached view hierarchy.
        viewPager = null
        appBarLayout = null
        toolbar = null
        tabLayout = null
        masthead = null
        followButton = null
        toolbarExtender = null
        subscribeToReadButton = null
        subscribeToReadContainer = null
        calendarButton = null
        moreButton = null

        noInternetView = null
        loadingStatusView = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Subscriptions are cleared with the view and again when the controller is destroyed.
        disposables.clear()
    }

    /**
     * Opens a calendar popup below the anchor and binds the view model's issue loader when one
     * exists; a picked date goes to onDateSelected.
     */
    fun showDatePicker(anchor: View) {
        CalendarPopup(anchor.context, router) {
            onDateSelected(it)
        }.apply {
            showAsDropDown(anchor)
            viewModel.issueLoader?.let { bind(it) }
        }
    }

    /**
     * With scroll-to-date enabled, the pager's issue date view scrolls to the date, and nothing
     * happens if the adapter is not a PublicationPagerAdapter or has no issue date view. Otherwise
     * the issue opens with hasPurchase true and the subscription and lock flags false.
     */
    fun onDateSelected(date: Date) {
        val newspaperInfo = NewspaperInfo()
        newspaperInfo.title = viewModel.cid
        newspaperInfo.issueDate = date
        if (features.appBuild.scrollToDateEnabled) {
            (viewPager?.adapter as? PublicationPagerAdapter)
                ?.issueDateView
                ?.scrollToDate(date)
        } else {
            openNewspaper(newspaperInfo, true, false, false)
        }
    }

    /**
     * Language and access level are filled only once publication details have loaded. Language
     * takes the current service name and falls back to the details' service name. The flags are
     * then copied into the open options exactly as assigned below.
     */
    fun openNewspaper(
        newspaperInfo: NewspaperInfo,
        hasPurchase: Boolean,
        hasSubscription: Boolean,
        isLocked: Boolean
    ) {
        viewModel.publicationDetailsLive.value?.let {
            newspaperInfo.language = viewModel.currentService.value?.name
                ?: it.serviceName
            newspaperInfo.accessLevel = it.periodicity
        }
        val options = IssueOpener.OpenOptions(newspaperInfo)
        options.hasPurchase = hasPurchase
        options.isPrinted = isLocked
        options.hasSubscription = hasSubscription
        options.isLocked = hasSubscription
        NewspaperOpener.openWithDownload(getActivityAsBase<IdleTimeoutActivity>(), options, null)
    }

    /**
     * Nothing is bound while the result is Idle or the view is gone.
     */
    fun bindPublications() {
        if (view == null) {
            return
        }
        if (viewModel.newspapersResult.value !is Result.Idle) {
            val newspapers = viewModel.newspapersResult.value?.value
            val hubItems = newspapers?.map { HubItem.Newspaper(it, false) }
                ?: emptyList()
            val hasOnlineStories = viewModel.showOnlineStories &&
                    !viewModel.titleResult.value?.value.isNullOrEmpty()
            // An adapter is built only for a non-empty newspaper list. Online stories need the
            // feature flag plus a non-empty title result, and the supplement and regional edition
            // tabs need non-empty lists.
            if (!newspapers.isNullOrEmpty()) {
                val adapter = PublicationPagerAdapter(
                    activity as ConductorActivity,
                    viewLifecycleOwner,
                    viewModel,
                    hasOnlineStories,
                    !viewModel.supplements.value.isNullOrEmpty(),
                    !viewModel.regionalEditions.value.isNullOrEmpty()
                )
                viewPager?.adapter = adapter
                tabLayout?.let { tabLayout ->
                    val isTabVisible = adapter.count > 1
                    if (tabLayout.visibility == View.GONE && isTabVisible) {
                        tabLayout.alpha = 0f
                        tabLayout.animate().alpha(1f).setDuration(300).setListener(null)
                        tabLayout.visibility = View.VISIBLE
                    } else {
                        tabLayout.visibility = if (isTabVisible) View.VISIBLE else View.GONE
                    }
                    tabLayout.setupWithViewPager(viewPager)
                }
                adapter.setNewspapers(hubItems)

                // When the view model holds an issue date earlier than the one in the loaded
                // details, that date is handled as a date selection.
                viewModel.issueDate?.let {
                    if (it.before(viewModel.publicationDetailsLive.value?.issueDate)) {
                        onDateSelected(it)
                    }
                }
                viewPager?.addOnPageChangeListener(
                    PageChangeListener(
                        this@PublicationDetailsController
                    )
                )
            }
            val status = viewModel.newspapersResult.value
            // A Loading result whose list is empty shows the nothing-found text with a button
            // instead of the normal loading status.
            if (status is Result.Loading && status.value.isEmpty()) {
                val message = getString(R.string.local_store_nothing_found)
                loadingStatusView?.showTextWithButton(message)
            } else {
                viewModel.newspapersResult.value?.let {
                    LoadingStatusBinder.bind(
                        it,
                        loadingStatusView
                    )
                }
                // The more button gets a click listener tied to itself and is made visible only
                // once the result is not an empty Loading.
                if (isMoreMode) {
                    moreButton?.let {
                        it.setOnClickListener(ViewClickListener(this@PublicationDetailsController, it))
                        it.visibility = View.VISIBLE
                    }
                } else {
                    calendarButton?.let {
                        it.setOnClickListener(
                            ActionClickListener(
                                this@PublicationDetailsController,
                                3
                            )
                        )
                        it.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Looks up every view the controller keeps, attaches the app bar offset listener and installs
     * click listeners that depend on home mode.
     */
    private fun configureUi(viewControllerView: View) {
        appBarLayout = viewControllerView.findViewById(R.id.publication_details_appbar)
        viewControllerView.run {
            toolbar = findViewById(R.id.publication_details_toolbar)
            val toolbarCollapsing =
                findViewById<CollapsingToolbarLayout>(R.id.publication_details_collapsing_toolbar_layout)
            viewPager = findViewById(R.id.publication_details_viewpager)
            masthead = findViewById(R.id.publication_details_masthead)
            followButton = findViewById(R.id.follow_button)
            toolbarExtender = findViewById(R.id.toolbar_extender)
            subscribeToReadButton = findViewById(R.id.subscribe_to_read_button)
            subscribeToReadContainer = findViewById(R.id.subscribe_to_read_button_container)
            calendarButton = findViewById(R.id.publication_details_toolbar_calendar)
            moreButton = findViewById(R.id.publication_details_toolbar_more)
            noInternetView = findViewById(R.id.error_no_internet_connection)
            loadingStatusView = findViewById(R.id.publication_details_loading_status_view)
            webViewer = findViewById(R.id.webview)
            tabLayout = findViewById<TabLayout>(R.id.publication_details_tab_layout)
        }

        appBarLayout?.addOnOffsetChangedListener(ToolbarOffsetListener(this@PublicationDetailsController))

        // Home mode has no navigation icon; elsewhere back navigation, follow and subscribe clicks
        // go to ActionClickListener actions 0, 1 and 2.
        if (isHome) {
            toolbar?.navigationIcon = null
        } else {
            toolbar?.setNavigationOnClickListener(
                ActionClickListener(
                    this@PublicationDetailsController,
                    0
                )
            )
            followButton?.setOnClickListener(
                ActionClickListener(
                    this@PublicationDetailsController,
                    1
                )
            )

            subscribeToReadButton?.setOnClickListener(
                ActionClickListener(
                    this@PublicationDetailsController,
                    2
                )
            )
        }

        // Clearing first keeps a recreated view from adding a second read-by-date entry.
        menuItems.clear()
        menuItems.add(
            MenuNavItem(
                0,
                R.drawable.ic_date_range_black_24dp,
                activity?.getString(R.string.read_newspaper_by_date),
                null,
                false,
                ViewModelEventHandler(this@PublicationDetailsController, 2)
            )
        )
    }

    /**
     * Needs savedDetails, which onCreateView sets. The subscribe container shows only when the
     * subscribe button is enabled, ads should show and the screen is not home.
     */
    fun updateSubscribeState() {
        subscribeToReadContainer?.run {
            val isVisible =
                viewModel.savedDetails!!.isSubscribeButtonEnabled && viewModel.shouldShowAds() && !isHome
            visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }
}
