/*
 * Builds and runs the publications hub screen as a Conductor controller. onCreateView gets a
 * PublicationsHubViewModel from the catalog component's factory and binds event-bus and sync
 * streams into it on the first view only. It then inflates the sections list, swipe refresh,
 * toolbar and ad banners, and observes the view model's LiveData with the view's lifecycle. Launch
 * arguments are read once and removed from args, then turned into a chain of NewspaperFilters that
 * open filter, search or issue screens. A dialog-router listener, added in onAttach and removed in
 * onDetach, refreshes the view model or reloads the web banner after certain screen changes.
 */
package app.publications4

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.account.navigation.ActionCallback
import app.ads.AdConfig
import app.ads.Placement
import app.ads.Position
import app.ads.AdvertisementViewBuilder
import analytics2.ProfileLoader as ApiClient
import catalog.Country as CatalogCountry
import catalog.CatalogFilters
import catalog.Language as CatalogLanguage
import app.catalog.db.NewspaperDao
import app.common.UiHelpers
import app.controller.ControllerDialog
import app.controller.RootController
import services.ServiceHolder
import app.di.AdvertisementViewBuilderFactory
import app.di.AppComponent4
import app.di.AppComponent as AppComponentImpl
import app.di.ComponentHolder
import app.controller.BackPressDialog.BackPressListener
import app.dispatch.Logger
import app.dispatch.ActionDispatcher.MATCH_RESOURCE_URL as ServiceStateFilter
import bus.EventBus as AppEventBus
import app.events2.ServicePair as AccountChangedEvent
import app.events2.CatalogListHolder as CatalogChangedEvent
import app.events2.PlaceholderEvent as DownloadChangedEvent
import app.events2.ServiceFlag as FavoritesChangedEvent
import app.events2.ToggleEvent as LibraryChangedEvent
import app.events2.ResourceUrlUpdated as ServiceStateEvent
import app.events2.CatalogInfo as ServicesChangedEvent
import events.RefreshEvent as SettingsChangedEvent
import app.events2.CatalogListResult as SubscriptionChangedEvent
import app.events2.TrialEligibilityInfo as UserProfileChangedEvent
import app.social.AppConstants as InterestsChangedEvent
import app.ads.AdCache
import app.mapping.ServiceResultMapper
import app.catalog.filter2.CatalogPathOpener as PublicationsVMNavigator
import app.progress.ProgressTransformer
import trial.TrialActivator as SectionsBinding
import app.publications2.FilterController
import app.publications3.FeaturedRepository
import app.publications4.PublicationsObserver as PublicationsHubObserver
import app.publications4.PublicationsSubscriber as EventSubscriptions
import app.issue.CallbackRouter as PublicationsRefreshListener
import app.publications4.HeaderPaddingInitializer as SectionsSpacingApplier
import app.publications4.RowWidthRefresher as SectionsLayoutChangeListener
import app.publications4.SearchScrollListener as ToolbarScrollListener
import livedata.postLoading
import app.search.FilterDataSource as BasePublicationsViewModel
import app.search.DocumentIdMatcher
import app.search.PublicationsHubViewModel
import app.search.PresenterAction as PublicationsViewModelAction
import app.search.PresenterEventHandler as PublicationsViewModelConsumer
import com.evsanor.pressreader.android.publications.model.HubItemView as SectionModel
import app.settings2.AppConfig
import app.touch.SearchFieldTouchListener
import app.transform.ServiceStateMapper
import com.bdfm.bdmag.android.R
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse
import com.evsanor.pressreader.android.core.catalog.CatalogItem as CatalogNewspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.CidFilter
import com.evsanor.pressreader.android.publications.model.Document
import com.evsanor.pressreader.android.publications.model.PubHubConfiguration
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar
import com.evsanor.pressreader.android.view.PageName
import com.evsanor.pressreader.android.view.SearchView
import com.evsanor.pressreader.android.view.SwipeRefreshLayoutEx
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import android.content.pm.PackageManager

/**
 * Fields that hold views or listeners are set in onCreateView. All but swipeRefreshLayout are
 * cleared in onDestroyView, so code that runs outside a view's lifetime must expect null.
 */
class PublicationsHubViewController : HubBaseController {

    @JvmField var swipeRefreshLayout: SwipeRefreshLayout? = null
    @JvmField var filterController: FilterController? = null
    /**
     * Set from the inflated layout and nulled in onDestroyView after its layout listener is
     * removed.
     */
    @JvmField var sectionsList: RecyclerView? = null
    /**
     * Holds the exact instance added to sectionsList so onDestroyView can remove that same
     * listener.
     */
    var layoutChangeListener: View.OnLayoutChangeListener? = null
    /**
     * onDestroyView clears its disposables before dropping the reference.
     */
    @JvmField var sectionsBinding: SectionsBinding? = null
    /**
     * Rebuilt from the application module at the start of each onCreateView and used only for the
     * ad banners.
     */
    lateinit var advertisementViewBuilder: AdvertisementViewBuilder
    lateinit var viewModelProvider: ViewModelProvider.Factory
    /**
     * Whether this is initialized decides if the event streams get bound. It is assigned only
     * after that binding, so the streams are bound during the first onCreateView of this
     * controller instance only.
     */
    lateinit var publicationsViewModel: PublicationsHubViewModel

    /**
     * Opens an issue page through pageCache on dialogRouter. The service name is passed only when
     * the filter has exactly one service, so a filter with two services gives a null name. The
     * date is passed only when the filter is in Recently mode.
     */
    fun openIssue(filter: NewspaperFilter?, cid: String, date: Date?) {
        val services = filter?.takeIf { it.services.size == 1 }?.services?.get(0)
        val name = services?.name
        var dateStr: String? = null
        if (date != null && filter != null && NewspaperFilter.FilterMode.Recently == filter.mode) {
            // Locale.US keeps the digits and hyphens of the year-month-day string the same
            // whatever the device locale is.
            dateStr = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date)
        }
        AppComponent4.getInstance().pageCache.openIssue(
            dialogRouter, cid, name, dateStr, -1
        )
    }

    // Turns the launch arguments into catalog filters and opens the matching screens.
    fun handleArguments() {
        val settings = AppComponent4.getInstance().appSettings
        // In OEM mode, a publication database on a non-home screen gives oem_explorer, and every
        // other OEM case gives oem_home. Outside OEM mode the default configuration is used.
        val configuration = if (settings.appMode.isOemMode && settings.navigationOptions.isPublicationDB && !isHome) {
            PubHubConfiguration.oem_explorer
        } else if (settings.appMode.isOemMode && (!settings.navigationOptions.isPublicationDB || isHome)) {
            PubHubConfiguration.oem_home
        } else {
            PubHubConfiguration.default
        }

        // Each launch key is removed from args as it is read, so a later onCreateView that calls
        // this again does not repeat the same navigation.
        val cid = args.getString("issue_cid")?.also { args.remove("issue_cid") }
        val country = args.getString("countrycode")?.also { args.remove("countrycode") }
        val region = args.getString("region")?.also { args.remove("region") }
        val language = args.getString("language_iso_code")?.also { args.remove("language_iso_code") }
        val category = args.getString("category")?.also { args.remove("category") }
        val filterPubType = args.getString("publication_type")?.also { args.remove("publication_type") }
        val searchText = args.getString("search_text")?.also { args.remove("search_text") }
        // Any Parcelable under "filter" is removed, but only a NewspaperFilter is kept; anything
        // else counts as no filter.
        val existingFilter = args.getParcelable<Parcelable>("filter")?.also { args.remove("filter") } as? NewspaperFilter
        val sequence = args.getStringArray("sequence")?.also { args.remove("sequence") }
        val documentId = args.getString("document_id")?.also { args.remove("document_id") }

        val filters = mutableListOf<NewspaperFilter>()

        // Set only when the reader has services and the provider counts exactly one title for
        // them. It is the fallback used when no filter is accepted.
        var myServices: List<CatalogNewspaper>? = null
        val services = AppComponent4.getInstance().readerManager.getServices(true)
        services.takeIf { it.isNotEmpty() }?.let {
            if (AppComponent4.getInstance().newspaperProvider.getTitlesCount(it) == 1) {
                val filter = CatalogFilters.createAllFilter()
                // The restriction is on unless the first configuration item's cidFilter is
                // CidFilter.All. A configuration with no items gives null here, and null is not
                // CidFilter.All, so the restriction is on.
                filter.restrictToCids = configuration.items.firstOrNull()?.cidFilter !is CidFilter.All
                filter.restrictIssuesToCids = configuration.items.firstOrNull()?.cidFilter !is CidFilter.All
                filter.setServices(it)

                myServices = AppComponent4.getInstance().newspaperProvider.filter(filter, null)
            }
        }

        // Both document_id and list_index are parsed with toInt, which throws on text that is not
        // a number. Analytics are recorded only when list_index is present and a featured document
        // matches. suggestDocument runs whenever document_id is present.
        if (documentId != null) {
            val indexString = args.getString("list_index")?.also { args.remove("list_index") }
            if (indexString != null) {
                val matcher = DocumentIdMatcher(documentId.toInt())
                val baseActivity = activityAsBase!!
                val matching = FeaturedRepository.documents?.filter { matcher.invoke(it) }
                if (matching != null) {
                    val document = matching.firstOrNull() as Document?
                    if (document != null) {
                        AppComponent4.getInstance().analyticsTracker.trackSuggestedDocument(
                            baseActivity,
                            indexString.toInt(),
                            document.title
                        )
                    }
                }
            }
            publicationsViewModel.suggestDocument(documentId.toInt(), activityAsBase!!)
        }

        // When none of the seven key values is present, no filters are built from keys, though an
        // explicit filter may still be applied below.
        if (cid.isNullOrEmpty() &&
            country.isNullOrEmpty() &&
            region.isNullOrEmpty() &&
            language.isNullOrEmpty() &&
            searchText.isNullOrEmpty() &&
            category.isNullOrEmpty() &&
            filterPubType.isNullOrEmpty()
        ) {
        } else {
            // The order of processing decides how the criteria stack. For example, the sequence
            // ["countrycode", "category"] yields a country-only filter followed by a
            // country-plus-category filter.
            val toCheck = if (sequence.isNullOrEmpty()) {
                arrayOf(
                    "issue_cid",
                    "countrycode",
                    "region",
                    "language_iso_code",
                    "category",
                    "publication_type",
                    "search_text"
                )
            } else {
                sequence!!
            }

            for (item in toCheck) {
                // The first candidate is a fresh all-filter with the reader's services and the
                // default order. Each later candidate clones the last accepted filter, so it
                // narrows that filter. A rejected candidate is dropped, and the next item clones
                // the last accepted filter again.
                val newOne = if (filters.isEmpty()) {
                    val filter = CatalogFilters.createAllFilter()
                    filter.setServices(services)
                    filter.setOrder(NewspaperDao.DEFAULT_ORDER)
                    filter
                } else {
                    filters[filters.size - 1].clone()
                }

                // Tells whether this item set a criterion; names outside the seven keys give
                // false. A repeated key clones a filter where that criterion is already set. So
                // country, region, category and language return true again, and an identical
                // filter is appended if it matches anything.
                val added = when (item) {
                    "publication_type" -> {
                        if (filterPubType.isNullOrEmpty()) {
                            false
                        } else {
                            when {
                                // The type value is compared ignoring case. Anything other than
                                // magazines or newspapers adds nothing.
                                filterPubType.equals("magazines", true) -> {
                                    newOne.setType(CatalogNewspaper.PublicationType.Magazine)
                                    newOne.setTitle(
                                        AppComponent4.getInstance().context.getString(R.string.magazines)
                                    )
                                    newOne.setKey("magazines")
                                    true
                                }

                                filterPubType.equals("newspapers", true) -> {
                                    newOne.setType(CatalogNewspaper.PublicationType.Newspaper)
                                    newOne.setTitle(
                                        AppComponent4.getInstance().context.getString(R.string.newspapers)
                                    )
                                    newOne.setKey("newspapers")
                                    true
                                }

                                else -> false
                            }
                        }
                    }

                    "countrycode" -> {
                        if (!country.isNullOrEmpty()) {
                            // The code is trimmed and lowercased before lookup. If no country is
                            // found, the result depends only on whether the cloned filter already
                            // had a country.
                            CatalogCountry.findByIsoCode(null, country?.trim()?.lowercase(Locale.getDefault()))?.let {
                                newOne.setCountry(it)
                                newOne.setTitle(it.name)
                                newOne.setKey("country.${it.isoCode}")
                            }
                        }
                        newOne.country != null
                    }

                    "region" -> {
                        // When the current filter yields exactly one category, the search moves
                        // into that category as parentRegion and uses its children. A region
                        // matches by name or code, ignoring case. With no region argument nothing
                        // matches, because a null string equals only null.
                        var categories =
                            AppComponent4.getInstance().newspaperProvider.getCategories(newOne, true, false)
                        if (categories.size == 1) {
                            val filter = newOne.clone()
                            filter.parentRegion = categories[0]
                            categories = AppComponent4.getInstance().newspaperProvider.getCategories(filter, true, false)
                        }
                        for (category in categories) {
                            if (region.equals(category.name, true) ||
                                region.equals(category.code, true)
                            ) {
                                newOne.setRegion(category)
                                newOne.setTitle(category.title)
                                newOne.setKey("region.${category.key}")
                                break
                            }
                        }
                        newOne.region != null
                    }

                    "search_text" -> {
                        // Assigned even when empty, which overwrites any inherited search text,
                        // but the item counts only when the text is non-empty.
                        newOne.searchText = searchText
                        !searchText.isNullOrEmpty()
                    }

                    "category" -> {
                        if (!category.isNullOrEmpty()) {
                            // Categories are taken from a fresh all-filter, so they are not
                            // narrowed by the criteria set before this item.
                            val categories =
                                AppComponent4.getInstance().newspaperProvider.getCategories(CatalogFilters.createAllFilter(), false, false)
                            for (mCategory in categories) {
                                if (category.equals(mCategory.name, true) ||
                                    category.equals(mCategory.code, true)
                                ) {
                                    newOne.setCategory(mCategory)
                                    newOne.setTitle(mCategory.title)
                                    newOne.setKey("category.${mCategory.key}")
                                    break
                                }
                            }
                        }
                        newOne.category != null
                    }

                    "issue_cid" -> {
                        // The cid is assigned even when empty, but the item counts only when it is
                        // non-empty.
                        newOne.cid = cid
                        !cid.isNullOrEmpty()
                    }

                    "language_iso_code" -> {
                        if (!language.isNullOrEmpty()) {
                            // The language is built straight from the trimmed code with no lookup,
                            // so any non-empty value is accepted as a criterion.
                            val mLanguage = CatalogLanguage("", language?.trim())
                            newOne.language = mLanguage
                            newOne.setTitle(mLanguage.name)
                            newOne.setKey("language.${mLanguage.code}")
                        }
                        newOne.language != null
                    }

                    else -> {
                        false
                    }
                }

                // A candidate is kept only if the provider returns at least one catalog item for
                // it. Criteria that match nothing are therefore skipped.
                if (added) {
                    val result = AppComponent4.getInstance().newspaperProvider.filter(newOne, null)
                    if (result.isNotEmpty()) {
                        filters.add(newOne)
                    }
                }
            }
        }

        // An explicit filter argument replaces every filter built from keys, and it is kept only
        // if it matches something.
        if (existingFilter != null) {
            filters.clear()
            val result = AppComponent4.getInstance().newspaperProvider.filter(existingFilter, null)
            if (result.isNotEmpty()) {
                filters.add(existingFilter)
            }
        }

        // Each accepted filter opens its own screen, in order. Filters with search text show
        // results for a fresh all-filter that carries only the query. Filters with no selected cid
        // go to showFilter, and the rest open the issue.
        if (filters.isNotEmpty()) {
            for (filter in filters) {
                when {
                    !filter.searchText.isNullOrEmpty() -> {
                        val mFilter = CatalogFilters.createAllFilter()
                        mFilter.setSearchQuery(filter.searchText)
                        showSearchResults(mFilter, null)
                    }

                    filter.selectedCid.isNullOrEmpty() -> {
                        showFilter(filter, null)
                    }

                    else -> {
                        openIssue(filter, filter.selectedCid!!, null)
                    }
                }
            }
        } else if (myServices != null && myServices?.size == 1) {
            openIssue(existingFilter, myServices!![0].cid, myServices!![0].issueDate)
        }
    }

    val appConfig: AppConfig = AppComponent4.getInstance().appSettings

    /**
     * Read from args when the controller is built, copied into the view model in onCreateView, and
     * used to choose the banner page and toolbar layout.
     */
    var isHome = args.containsKey("IS_HOME") && args.getBoolean("IS_HOME")

    // False once the location permission was asked and the system no longer shows a rationale.
    fun canRequestLocationPermission(): Boolean {
        val activity = activity as Activity
        val applicationContext = activity.applicationContext
        // The flag is read from the app's private preferences under a key made from a prefix plus
        // the permission name.
        if (applicationContext.getSharedPreferences(AppConfig.databaseName, Context.MODE_PRIVATE)
                .getBoolean("Permission.Asked." + "android.permission.ACCESS_FINE_LOCATION", false)
        ) {
            // Below Android M there is no rationale call, so a permission that was already asked
            // counts as not requestable.
            if (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    !activity.shouldShowRequestPermissionRationale("android.permission.ACCESS_FINE_LOCATION")
                } else {
                    true
                }
            ) {
                return false
            }
        }
        return true
    }

    /**
     * The no-argument and Intent constructors forward here; a null intent gives null args.
     */
    constructor(args: Bundle?) : super(args)

    constructor() : this(null as Bundle?)

    constructor(intent: Intent?) : this(intent?.extras)

    /**
     * Reads the current value of the view model's search state as the query.
     */
    override fun getQuery(): String? {
        return publicationsViewModel.searchState().value as String?
    }

    override fun getPublicationsViewModel(): BasePublicationsViewModel {
        return publicationsViewModel
    }

    /**
     * Runs on every attach. It opens the catalog through the navigator, registers the router
     * listener that onDetach removes, and reloads the web banner when that is enabled.
     */
    override fun onAttach(view: View) {
        super.onAttach(view)
        PublicationsVMNavigator.openCatalog(activity!!, null, null)

        dialogRouter?.addChangeListener(dialogRouterListener)

        if (appConfig.appBuild.isWebBannerEnabled) {
            setBanner(view)
        }
    }

    /**
     * Stored in a field so that the same instance is added in onAttach and removed in onDetach.
     */
    val dialogRouterListener = object :
        ControllerChangeHandler.ControllerChangeListener {

        override fun onChangeCompleted(
            to: Controller?,
            from: Controller?,
            isPush: Boolean,
            container: ViewGroup,
            handler: ControllerChangeHandler
        ) {

            // When a dialog that targets a BackPressListener is removed, pending updates and the
            // error flag are cleared before a refresh is posted.
            if (from is ControllerDialog && from.targetController is BackPressListener) {
                publicationsViewModel.run {
                    hasPendingUpdates = false
                    errorState.value = false
                    postRefresh()
                }
            }

            // Returning from publication details to the root reloads the web banner. If the
            // controller's view is null, setBanner does nothing.
            if (from is PublicationDetailsController) {
                if (to is RootController) {
                    if (appConfig.appBuild.isWebBannerEnabled) {
                        setBanner(view)
                    }
                }
            }
        }

        override fun onChangeStarted(
            to: Controller?, from: Controller?,
            isPush: Boolean, container: ViewGroup,
            handler: ControllerChangeHandler
        ) = Unit
    }

    /**
     * Loads the HOME or EXPLORE page into the toolbar's web banner. It returns without effect when
     * the view, the toolbar or the banner is missing.
     */
    private fun setBanner(view: View?) {
        val publicationsToolbar =
            view?.findViewById<PublicationsToolbar>(R.id.publications_toolbar) ?: return

        publicationsToolbar.webViewBanner?.loadPageContent(
            if (isHome) PageName.HOME else PageName.EXPLORE
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        // Throws ClassCastException if the holder's component is not the AppComponent
        // implementation.
        val component = ComponentHolder.instance as AppComponentImpl

        this.advertisementViewBuilder = AdvertisementViewBuilderFactory.create(component.applicationModule)
        // The hub's view models come from the catalog screens' component, whose factory knows them.
        this.viewModelProvider = (app.di.DefaultFlags.DefaultHolder.current as app.di.CatalogComponent).viewModelFactoryProvider.get()
        // The provider uses this controller's viewModelStore, so a recreated view gets the same
        // view model instance.
        val viewModel = ViewModelProvider(viewModelStore, viewModelProvider)
            .get(PublicationsHubViewModel::class.java)

        viewModel.isHome = isHome

        // Marks sections as loading before any stream or observer can deliver data.
        viewModel.sectionsData.postLoading()
        if (!this::publicationsViewModel.isInitialized) {
        // Catalog events run their doOnNext consumer on the io scheduler and reach subscribers on
        // the main thread. The other bus events here only switch to the main thread. Every
        // disposable goes into the view model's own disposables, which outlive a single view.
        EventSubscriptions.bind(
            viewModel, 8,
            AppEventBus.instance.listen(CatalogChangedEvent::class.java)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnNext(PublicationsViewModelConsumer(viewModel, 0))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()),
            viewModel.disposables
        )
        EventSubscriptions.bind(viewModel, 9, AppEventBus.instance.listen(ServicesChangedEvent::class.java).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()), viewModel.disposables)
        EventSubscriptions.bind(viewModel, 10, AppEventBus.instance.listen(SubscriptionChangedEvent::class.java).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()), viewModel.disposables)
        EventSubscriptions.bind(viewModel, 11, AppEventBus.instance.listen(AccountChangedEvent::class.java).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()), viewModel.disposables)
        EventSubscriptions.bind(viewModel, 12, AppEventBus.instance.listen(FavoritesChangedEvent::class.java).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()), viewModel.disposables)
        }
        // Runs on every onCreateView, outside the first-view guard: the action runs on the io
        // scheduler and completion is handled on the main thread.
        viewModel.disposables.add(
            io.reactivex.internal.operators.completable.CompletableFromAction(PublicationsViewModelAction(viewModel, 2))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(PublicationsViewModelAction(viewModel, 0))
        )
        if (!this::publicationsViewModel.isInitialized) {
        EventSubscriptions.bind(viewModel, 13, AppEventBus.instance.listen(UserProfileChangedEvent::class.java).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()), viewModel.disposables)
        EventSubscriptions.bind(viewModel, 14, AppEventBus.instance.listen(LibraryChangedEvent::class.java).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()), viewModel.disposables)
        EventSubscriptions.bind(viewModel, 15, AppEventBus.instance.listen(DownloadChangedEvent::class.java).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()), viewModel.disposables)
        EventSubscriptions.bind(viewModel, 1, AppEventBus.instance.listen(SettingsChangedEvent::class.java).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()), viewModel.disposables)
        EventSubscriptions.bind(viewModel, 2, AppEventBus.instance.listen(InterestsChangedEvent::class.java).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()), viewModel.disposables)
        // Service-state events are filtered and mapped before their consumer runs on the io
        // scheduler; results are then observed on the main thread.
        EventSubscriptions.bind(
            viewModel, 4,
            io.reactivex.internal.operators.observable.ObservableMap(
                io.reactivex.internal.operators.observable.ObservableFilter(AppEventBus.instance.listen(ServiceStateEvent::class.java), ServiceStateFilter),
                ServiceStateMapper
            )
                .doOnNext(PublicationsViewModelConsumer(viewModel, 3))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()),
            viewModel.disposables
        )
        // No scheduler is set, so this consumer runs on whatever thread the sync subject emits on.
        viewModel.disposables.add(
            AppComponent4.getInstance().syncManager.subject.subscribe(PublicationsViewModelConsumer(viewModel, 5))
        )
        // AccountChangedEvent is also bound above with a different number, so each such event
        // reaches both bindings.
        EventSubscriptions.bind(viewModel, 6, AppEventBus.instance.listen(AccountChangedEvent::class.java).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()), viewModel.disposables)
        // Errors from the retry trigger go to RxJava's global error handler, and completion does
        // nothing.
        viewModel.disposables.add(
            viewModel.retryTrigger.subscribe(
                PublicationsViewModelConsumer(viewModel, 7),
                io.reactivex.internal.functions.Functions.ERROR_CONSUMER,
                io.reactivex.internal.functions.Functions.EMPTY_ACTION,
                io.reactivex.internal.functions.Functions.emptyConsumer()
            )
        )
        }
        this.publicationsViewModel = viewModel

        // Inflated without attaching, because Conductor adds the returned view to the container.
        val view = inflater.inflate(R.layout.viewcontroller_publications, container, false) as ViewGroup

        setToolbar(view.findViewById<PublicationsToolbar>(R.id.publications_toolbar))

        setFilterView(view.findViewById<PublicationsFilterView>(R.id.filter_view))

        sectionsList = view.findViewById(R.id.publications_sections)
        sectionsList!!.apply {

            layoutManager = PublicationSectionsLayoutManager(context)

            val spacingStart = context.resources.getDimensionPixelOffset(
                R.dimen.publications_start_section_spacing
            )
            val spacing = context.resources.getDimensionPixelOffset(
                R.dimen.publications_section_spacing
            )

            // Turned off so sections can scroll under the padding that the spacing applier sets.
            clipToPadding = false

            appBarLayout?.let {
                // Spacing is applied only after the app bar has been laid out, and not at all when
                // there is no app bar.
                UiHelpers.runWhenLaidOut(
                    it, SectionsSpacingApplier(
                        this,
                        spacingStart,
                        spacing
                    )
                )
            }

            layoutChangeListener = SectionsLayoutChangeListener(this@PublicationsHubViewController, this)

            addOnLayoutChangeListener(layoutChangeListener)

            // With no item animator, updates to the section list are not animated.
            itemAnimator = null
        }

        val swipeContainer = view.findViewById<SwipeRefreshLayoutEx>(R.id.publications_swipe_container)
        swipeContainer.setColorSchemeResources(
            R.color.reader_main_green,
            R.color.blue,
            R.color.reader_main_green,
            R.color.blue
        )

        swipeContainer.setOnRefreshListener(PublicationsRefreshListener(this))
        swipeRefreshLayout = swipeContainer

        // The toolbar is set up in one of three ways. On the home screen it gets a title and no
        // search icon. In OEM mode it shows the search icon. Otherwise it shows an inline search
        // box that cannot take focus, and SearchFieldTouchListener handles its touches. The
        // icon_tools view is hidden in every case.
        appBarLayout?.apply {
            if (isHome) {
                toolbarTitle.text = getString(R.string.navigation_home)
                setSearchIconVisible(false)
            } else if (AppComponent4.getInstance().appSettings.appMode.isOemMode) {
                setSearchIconVisible(true)
            } else {
                setSearchIconVisible(false)
                val searchView =
                    findViewById<View>(R.id.search_container)
                val searchEdit = searchView.findViewById<SearchView>(R.id.search)
                searchView.visibility = View.VISIBLE
                searchEdit.setHint(
                    if (AppComponent4.getInstance().appSettings.featureFlags.hasInterests) R.string.publications_stories_interests
                    else R.string.publications_stories
                )
                searchEdit.searchEditText.isFocusable = false
                searchEdit.searchEditText.isFocusableInTouchMode = false

                searchEdit.run {
                    searchEditText.setOnTouchListener(SearchFieldTouchListener(this@PublicationsHubViewController))
                    searchMagIcon.isClickable = false
                }
            }

            val searchIcon = findViewById<View>(R.id.icon_tools)
            searchIcon?.let {
                it.visibility = View.GONE
            }
        }

        // The toolbar scroll listener is added only when the app bar can collapse.
        if (appBarLayout?.isCollapsible() == true) {
            val scrollListener = ToolbarScrollListener(this)
            sectionsList?.addOnScrollListener(scrollListener)
        }

        // Called after the toolbar and filter view are set, which the base setup may rely on.
        super.setupViews()

        // Every observer uses viewLifecycleOwner, so it stops when this view is destroyed and is
        // added again for the next view.
        publicationsViewModel.sectionsData.observe(viewLifecycleOwner, PublicationsHubObserver(this, 0))

        Logger.d("PublicationsHub", "bindToolbar 1")
        // bindSections is overridden below to always mark the data as fresh.
        bindSections(null)
        publicationsViewModel.gridDataState.observe(viewLifecycleOwner, PublicationsHubObserver(this, 1))

        publicationsViewModel.blockedAreaState.observe(viewLifecycleOwner, PublicationsHubObserver(this, 2))

        publicationsViewModel.filter.observe(viewLifecycleOwner, PublicationsHubObserver(this, 3))

        publicationsViewModel.errorState.observe(viewLifecycleOwner, PublicationsHubObserver(this, 4))

        publicationsViewModel.internetEnable.observe(viewLifecycleOwner, PublicationsHubObserver(this, 5))

        publicationsViewModel.locationPromptState.observe(viewLifecycleOwner, PublicationsHubObserver(this, 6))

        (AppComponent4.getInstance().adProvider
            .getBanner(Placement.EXPLORE, Position.TOPFIXED) as AdConfig.BannerConfig?)
            ?.let {
                // Each banner holder is filled only when the ad provider returns a banner config
                // for its position. The bottom banner also gets a SectionsPaddingUpdater tied to
                // this view.
                view.findViewById<FrameLayout>(R.id.banner_holder).run {
                    advertisementViewBuilder.let { builder ->
                        addView(builder.createView(activity!!, it))
                    }
                }
            }
        (AppComponent4.getInstance().adProvider
            .getBanner(Placement.EXPLORE, Position.BOTTOM) as AdConfig.BannerConfig?)
            ?.let {
                view.findViewById<FrameLayout>(R.id.banner_holder_bottom).run {
                    advertisementViewBuilder.let { builder ->
                        addView(builder.createView(activity!!, it, SectionsPaddingUpdater(view)))
                    }
                }
            }

        // The trial path is consumed once. With skipTrialEligibility the long trial dialog opens
        // at once. Otherwise eligibility is fetched while progress is shown.
        val trialPath = args.getString("trial_path")?.also { args.remove("trial_path") }
        if (trialPath != null) {
            if (appConfig.featureFlags.skipTrialEligibility) {
                AppComponent4.getInstance().pageCache.showTrialDialog(
                    dialogRouter,
                    Bundle().apply { putBoolean("is_long", true) }
                )
            } else {
                val service = ServiceHolder.getCurrent()
                val eligibilityObserver = io.reactivex.internal.observers.ConsumerSingleObserver(ActionCallback(trialPath, this), io.reactivex.internal.functions.Functions.ERROR_CONSUMER)
                // Errors are replaced by an empty TrialEligibilityResponse, so ActionCallback
                // always receives a value. The observer is added to subscription so it can be
                // disposed with the controller.
                ApiClient.fetchProfile(service, "subscriptions/trial/eligibility")
                    .map(ServiceResultMapper(service, 9))
                    .onErrorReturnItem(TrialEligibilityResponse())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .compose(ProgressTransformer<Any>(activity))
                    .subscribe(eligibilityObserver)
                subscription.add(eligibilityObserver)
            }
        }

        // Boolean.valueOf returns the shared TRUE or FALSE instance, so the identity check below
        // works. A value of TRUE reloads the catalog and skips argument handling; false or a
        // missing key goes to handleArguments.
        val reloadCatalog =
            if (args.containsKey("reloadCatalog")) java.lang.Boolean.valueOf(
                args.getBoolean("reloadCatalog")
            ) else null

        reloadCatalog?.also { args.remove("reloadCatalog") }

        if (reloadCatalog === java.lang.Boolean.TRUE) {
            publicationsViewModel.reloadCatalog()
        } else {
            handleArguments()
        }

        return view
    }

    /**
     * Releases the section bindings, the layout listener and the view references. The view model
     * and its stream subscriptions stay alive.
     */
    override fun onDestroyView(view: View) {
        super.onDestroyView(view)

        sectionsBinding?.run {
            disposables.clear()
            sectionsBinding = null
        }

        sectionsList?.removeOnLayoutChangeListener(layoutChangeListener)
        layoutChangeListener = null
        sectionsList = null
        filterController = null
    }

    override fun onDetach(view: View) {
        super.onDetach(view)

        dialogRouter?.removeChangeListener(dialogRouterListener)
    }

    /**
     * Ignores the request code and the result arrays and checks the current permission state
     * directly. If the permission is granted, or can no longer be requested, the prompt state is
     * set to false and a refresh is posted. A denial that can still be asked again changes
     * nothing.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        val context = AppComponent4.getInstance().context
        // Below Android M, permissions are granted at install time, so the check is skipped.
        val granted = Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
            ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED

        if (granted || !canRequestLocationPermission()) {
            publicationsViewModel.internetEnable.postValue(false)
            publicationsViewModel.postRefresh()
        }
    }

    /**
     * Ignores the caller's flag and always passes true.
     */
    override fun bindSections(items: List<SectionModel<*>>?, isFreshData: Boolean) {
        super.bindSections(items, true)
    }

    /**
     * Clears the toolbar's search text; it does nothing without an app bar or a search view.
     */
    override fun resetSearch() {
        appBarLayout?.run {
            findViewById<SearchView>(R.id.search)?.run {
                setText(null)
            }
        }
    }

    /**
     * Scrolls the sections vertically.
     */
    private class PublicationSectionsLayoutManager(
            context: Context?
    ) : LinearLayoutManager(context, VERTICAL, false) {
        override fun requestChildRectangleOnScreen(
                parent: RecyclerView,
                child: View,
                rect: Rect,
                immediate: Boolean,
                focusedChildVisible: Boolean
        ): Boolean {
            // Returning false means a child that gains focus does not scroll the section list.
            return false
        }
    }
}
