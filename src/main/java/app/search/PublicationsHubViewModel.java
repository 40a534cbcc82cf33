/*
 * Builds the rows of the publications hub screen and the data behind its filter controls.
 * rebuildHub picks a hub configuration from the app mode and the home flag, then walks its
 * sections in order. For each section it reads what the repositories and caches hold now, turns
 * that into HubItemView rows, and starts any load that is still needed. Several of those loads get
 * a callback that calls rebuildHub again, so the list is rebuilt as results arrive. The finished
 * list gets banner and ad rows and is published through hubItems. loadCategories separately fills
 * the country, language, category and filter-key data and posts it as FilterData. All Rx
 * subscriptions share one CompositeDisposable, which onCleared clears together with the loaders'
 * caches.
 */
package app.search;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import app.account.navigation.ActionCallback;
import app.ads.AdCache;
import app.ads.AdConfig;
import app.ads.Placement;
import app.ads.Position;
import app.analytics.TrackerBroadcaster;
import app.bookcatalog.BookRepository;
import app.catalog.db.NewspaperDao;
import app.catalog.filter.CatalogCache;
import app.catalog.filter.CatalogKey;
import app.catalog.filter.CatalogLoader;
import app.catalog.filter.LocalStoreBannerDataBuilder;
import app.catalog.mapping.BannerEligibility;
import app.common.LocalizationInfo;
import app.common.ResourceHelper;
import app.common.Result;
import app.context.ContextHolder;
import kotlin.LazyKt;
import app.di.AppComponent4;
import app.dispatch.Logger;
import app.gallery.IdleTimeoutActivity;
import app.gallery.IndexedTask;
import app.gallery.ContactPresenter;
import app.mapping.ServiceResultMapper;
import app.offline.OfflineSettings;
import app.publications3.FeaturedContentCallback;
import app.publications3.PublicationStatusHandler;
import app.publications3.FeaturedRepository;
import app.publications3.ResultMapper;
import app.publications3.LatestIssuesRepository;
import app.publications3.NewspaperCatalog;
import app.tasks.BackgroundTask;
import app.resources.ScreenUtils;
import services.ServiceHolder;
import app.settings2.AppConfig;
import app.catalog.filters.FilterItem;
import app.tasks2.DispatchRunnable;
import api.AdapterMapper;
import api.ImageUrlProvider;
import api.MoshiFactory;
import api.SubscriptionRequests;
import catalog.CatalogFilters;
import catalog.Category;
import catalog.Country;
import catalog.Language;
import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.publications.model.CidFilter;
import com.evsanor.pressreader.android.publications.model.Document;
import com.evsanor.pressreader.android.publications.model.FeaturedContent;
import com.evsanor.pressreader.android.publications.model.FeaturedContentRecommendedResponse;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.publications.model.Mode;
import com.evsanor.pressreader.android.publications.model.PubHubConfiguration;
import com.evsanor.pressreader.android.publications.model.PubHubConfigurationKt;
import com.evsanor.pressreader.android.publications.model.Section;
import com.evsanor.pressreader.android.publications.model.Sort;
import com.evsanor.pressreader.android.publications.model.SubConfig;
import com.squareup.moshi.JsonAdapter;

import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.completable.CompletableFromObservable;
import io.reactivex.internal.operators.observable.ObservableFromIterable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import android.content.pm.PackageManager;

/**
 * Serves as the FilterDataSource for the filter UI by handing out viewState and uiState. It also
 * owns every loader the hub sections read from, so the loaders live and are cleared with this view
 * model.
 */
public final class PublicationsHubViewModel extends ViewModel implements FilterDataSource {
    /**
     * Read by the Books section and by the banner list in addBannerSection, and cleared in
     * onCleared. The constructor also stores it in the CatalogCache singleton, where
     * loadCategories passes it to the filter-key builder.
     */
    public final BookRepository booksRepository;
    /**
     * Gives integer and string resources, and through its context the string-identifier lookup
     * that addFilteredPublications uses for section titles.
     */
    public final ResourceHelper resourcesManager;
    /**
     * Only its context is used, for the location-permission check in addBannerSection.
     */
    public final ContextHolder permissionHelperWrapper;
    /**
     * Starts as Idle. loadCategories replaces it with a Loading result that holds the catalog
     * keys, but only when there is at least one key. The CommonFilterButtons section reads both
     * its value and its state.
     */
    public Result<List<CatalogKey>> filterState;
    /**
     * Holds countries despite its name. loadCategories clears and refills it on each call, and the
     * same list object goes into every FilterData posted.
     */
    public final List<Country> categories;
    /**
     * Holds languages, queried with the same filter as the countries and refilled the same way.
     */
    public final List<Language> categoryList;
    /**
     * Its mCategoriesOrSubscription field holds the Result of categories. loadCategories seeds it
     * from the catalog manager, the Categories and CategoryButtons sections read it, and onCleared
     * resets it to Idle.
     */
    public final CatalogLoader categoryLoader;
    /**
     * Caches catalog Results keyed by NewspaperFilter in its catalogs map. loadCatalog fills the
     * cache, and mapNewspapers reads it without starting a load.
     */
    public final NewspaperCatalog filterCache;
    /**
     * Holds the featuredPublications and featuredContent Results and the lastQuery used by the
     * HotSpot section. It also supplies the service for loadDocument.
     */
    public final FeaturedRepository featuredContentLoader;
    /**
     * Serves latest-issue lists keyed either by a (service, cid) pair or by a (service, section)
     * pair.
     */
    public final LatestIssuesRepository newspaperLoader;
    /**
     * Created on first getValue and cast to NewspaperDao for the country and language queries in
     * loadCategories.
     */
    public final Lazy filterRepository;
    public boolean hasPendingUpdates;
    public String pendingCid;
    /**
     * Set to true in loadCategories when a history-manager service reports a subscription, or when
     * offline reading is enabled. Its value feeds the filter-key builder.
     */
    public boolean hasLinkedServices;
    /**
     * Keeps the last non-empty Recommended row across rebuilds. An empty reload leaves the old row
     * on screen, and the field is cleared only when the load result counts as failed.
     */
    public HubItemView.FeaturedPublications featuredPublications;
    /**
     * Holds every subscription this view model starts. onCleared clears it so no callback runs
     * after the screen is gone.
     */
    public final CompositeDisposable disposables;
    public final androidx.lifecycle.MutableLiveData<FilterItem> uiState;
    /**
     * Carries the FilterData posted by loadCategories. Both filterData and getGridDataState return
     * this same object.
     */
    public final androidx.lifecycle.MutableLiveData<FilterDataSource.FilterData> viewState;
    /**
     * Set only by rebuildHub, through setValue. A non-empty list is published as Loading, and an
     * empty one as Success with no value or as Failure.
     */
    public final androidx.lifecycle.MutableLiveData<Result<List<HubItemView<?>>>> hubItems;
    public final androidx.lifecycle.MutableLiveData<Boolean> loadingState;
    public final androidx.lifecycle.MutableLiveData<Boolean> errorState;
    /**
     * rebuildHub posts null into it at its start, and addBannerSection reads null as false.
     */
    public final androidx.lifecycle.MutableLiveData<Boolean> locationPermissionGranted;
    public final androidx.lifecycle.MutableLiveData<Service> selectedService;
    public final TrackerBroadcaster appConfig;
    /**
     * True while a catalog refresh runs, so loadPublicationsIfNeeded does not start a second one.
     */
    public final androidx.lifecycle.MutableLiveData<Boolean> refreshing;
    /**
     * Chooses between the explorer and home configurations in rebuildHub when the app runs in
     * press-display mode.
     */
    public boolean showHomeLayout;
    /**
     * Read once at construction from the catalog settings and passed to every publications row, so
     * a later settings change is not seen by this instance.
     */
    public final boolean showDates;
    public final io.reactivex.subjects.PublishSubject<Integer> retryTrigger;

    /** The account profiles the banner keys are checked against (the app's user-info model). */
    static app.issues2.UserInfoModel userProfiles() {
        // The cast assumes the singleton's component is an AppComponent3; any other type throws
        // ClassCastException.
        return ((app.di.AppComponent3) AppComponent4.getInstance().component).downloadLicenseManager.get();
    }

    /**
     * Creates fresh loaders and live values per view model. It reads the shared settings, network
     * monitor and CatalogCache from the app component singleton.
     */
    public PublicationsHubViewModel(BookRepository booksRepository, ResourceHelper resourcesManager, ContextHolder permissionHelperWrapper) {
        super();
        this.booksRepository = booksRepository;
        this.resourcesManager = resourcesManager;
        this.permissionHelperWrapper = permissionHelperWrapper;
        this.filterState = new Result.Idle<>();
        this.categories = new ArrayList<>();
        this.categoryList = new ArrayList<>();
        this.categoryLoader = new CatalogLoader(1);
        this.filterCache = new NewspaperCatalog();
        this.featuredContentLoader = new FeaturedRepository();
        // The number of latest issues per request comes from an integer resource, so it can differ
        // per device configuration.
        this.newspaperLoader = new LatestIssuesRepository(resourcesManager.getInteger(R.integer.publications_latest_issues_count), 0, 2);
        // The initializer only runs on the first getValue, which happens inside loadCategories.
        this.filterRepository = LazyKt.lazy(AppStateProvider.INSTANCE);
        this.disposables = new CompositeDisposable();
        this.uiState = new androidx.lifecycle.MutableLiveData<>();
        this.viewState = new androidx.lifecycle.MutableLiveData<>();
        this.hubItems = new androidx.lifecycle.MutableLiveData<>();
        this.loadingState = new androidx.lifecycle.MutableLiveData<>();
        this.errorState = new androidx.lifecycle.MutableLiveData<>();
        this.locationPermissionGranted = new androidx.lifecycle.MutableLiveData<>();
        this.selectedService = new androidx.lifecycle.MutableLiveData<>();
        this.appConfig = AppComponent4.getInstance().networkMonitor;
        this.refreshing = new androidx.lifecycle.MutableLiveData<>();
        this.showDates = AppComponent4.getInstance().getAppSettings().catalogSettings.showDates;
        this.retryTrigger = io.reactivex.subjects.PublishSubject.create();
        // Writes into the process-wide CatalogCache, so the repository of the most recently
        // constructed view model is the one the filter-key builder receives.
        CatalogCache.getInstance().subscription = booksRepository;
    }

    @Override
    public LiveData filterData() {
        return this.viewState;
    }

    @Override
    public androidx.lifecycle.MutableLiveData<FilterItem> searchState() {
        return this.uiState;
    }

    @Override
    public void onCleared() {
        this.disposables.clear();
        // Empties both the cached catalogs and the loader's own subscriptions, so a reused loader
        // starts from nothing.
        this.filterCache.clear();
        this.filterCache.subscriptions.clear();
        this.newspaperLoader.clear();
        CatalogLoader loader = this.categoryLoader;
        ((CompositeDisposable) loader.mDateFormatOrDisposables).clear();
        // Resetting to Idle and clearing mChanged makes the next getItems call treat the
        // categories as never loaded.
        loader.mCategoriesOrSubscription = new Result.Idle<>();
        loader.mChanged = false;
        FeaturedRepository featured = this.featuredContentLoader;
        featured.subscriptions.clear();
        featured.resetCaches();
        this.booksRepository.clear();
    }

    /**
     * Both eligibility arguments are passed through unchanged to buildBannerList, and rebuildHub
     * passes null for both. The banner row is inserted in the middle of the list, not appended.
     */
    public final void addBannerSection(List<HubItemView<?>> hubItems, BannerEligibility bannerEligibility, BannerEligibility bannerUrl) {
        ContextHolder permissionHelper = this.permissionHelperWrapper;
        Context context = permissionHelper.context;
        // Before API 23 location is an install-time permission, so it counts as granted without a
        // runtime check.
        boolean hasLocationPermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED;
        Boolean granted = this.locationPermissionGranted.getValue();
        // A live value that was never set, or that rebuildHub reset to null, counts as not
        // granted.
        boolean locationGranted = granted == null ? Boolean.FALSE : granted;
        // The banner needs at least five rows so it lands after the fourth. With six rows it
        // becomes the fifth row at index 4; with exactly four rows nothing is added.
        if (4 < hubItems.size()) {
            List<HubItem> banners = HubItem.Companion.buildBannerList(hasLocationPermission, locationGranted,
                    this.booksRepository.getActiveBooks(), bannerEligibility, bannerUrl);
            // An empty banner list adds no row, so no empty section appears.
            if (!banners.isEmpty()) {
                hubItems.add(4, new HubItemView.BannerSection(banners));
            }
        }
    }

    /**
     * Adds an optional header plus one grid or row of publications for the filter. It returns what
     * ScreenUtils.isLoaded reports for the cached result, and rebuildHub stops at the first
     * section that returns true. With no service nothing is loaded or added, and null is passed to
     * isLoaded.
     */
    public final boolean addFilteredPublications(List<HubItemView<?>> hubItems, NewspaperFilter filter, Section section, Service service) {
        Result<List<CatalogItem>> result;
        if (service != null) {
            // Mutates the caller's filter. The same object then serves as the key in
            // mapNewspapers, so the service has to be set before both calls.
            filter.setService(service);
            // Returns the Result cached for this filter, and may start a load whose callback
            // rebuilds the whole hub.
            result = this.filterCache.loadCatalog(filter, it -> {
                rebuildHub();
                return Unit.INSTANCE;
            });
            List<HubItem.Newspaper> newspapers = this.mapNewspapers(filter);
            // A filter with no cached publications adds neither header nor row.
            if (!newspapers.isEmpty()) {
                if (section.getShow_title()) {
                    int itemCount = this.resourcesManager.getInteger(R.integer.publications_column_count);
                    // See-all needs more publications than one column count plus one. With a
                    // column count of 3, five or more publications show it and four do not.
                    boolean seeAll = section.getSeeAll() && newspapers.size() > itemCount + 1;
                    HubItem.NewspaperFilter filterItem = new HubItem.NewspaperFilter(filter);
                    String displayTitle = filter.title;
                    String titleResKey = section.getTitle_res_key();
                    // A resource key takes precedence over the section title. When the key is set
                    // but no string resource matches, the filter's own title stays and the section
                    // title is not used.
                    if (titleResKey != null && titleResKey.length() > 0) {
                        String title = section.getTitle_res_key();
                        // The prefix is dropped before the lookup, so a key "PR.Android.x" looks
                        // up the string resource named "x".
                        if (StringsKt.startsWith(title, "PR.Android.", false)) {
                            title = StringsKt.removePrefix(title, "PR.Android.");
                        }
                        ResourceHelper resources = this.resourcesManager;
                        int identifier = resources.context.getResources()
                                .getIdentifier(title, "string", resources.context.getPackageName());
                        // getIdentifier returns 0 when no resource has that name, and then the
                        // title is left as it was.
                        if (identifier != 0) {
                            displayTitle = this.resourcesManager.getString(identifier);
                        }
                    } else {
                        String sectionTitle = section.getTitle();
                        // The section title is used only when it is non-empty; otherwise the
                        // filter's title remains.
                        if (sectionTitle != null && sectionTitle.length() > 0) {
                            displayTitle = section.getTitle();
                        }
                    }
                    hubItems.add(new HubItemView.PublicationsHeader(filterItem, displayTitle, seeAll));
                }
                // Grid mode gives a wrapping grid. Any other mode gives a horizontal section. Both
                // carry the filter for later navigation.
                if (section.getMode() == Mode.Grid) {
                    hubItems.add(new HubItemView.PublicationsGrid(newspapers, this.showDates, filter));
                } else {
                    hubItems.add(new HubItemView.PublicationsSection(newspapers, this.showDates, filter));
                }
            }
        } else {
            result = null;
        }
        return ScreenUtils.isLoaded(result);
    }

    /**
     * Adds the issues of one publication, keyed by the (service, cid) pair. Without a service it
     * returns false and adds nothing, which lets rebuildHub move on to the next section.
     */
    public final boolean addLatestIssues(List<HubItemView<?>> hubItems, String cid, Section section, Service service) {
        if (service == null) {
            return false;
        }
        Pair<Service, String> pair = new Pair<>(service, cid);
        // May start a load for this pair whose callback rebuilds the hub. The returned Result can
        // be null before anything is cached.
        Result<List<CatalogItem>> catalogs = this.newspaperLoader.getIssuesOrLoad(pair, it -> {
            rebuildHub();
            return Unit.INSTANCE;
        });
        List<CatalogItem> issues;
        if (catalogs == null) {
            issues = null;
        } else {
            issues = catalogs.getValue();
        }
        // A missing result or a result without a value both count as no issues.
        if (issues == null) {
            issues = CollectionsKt.emptyList();
        }
        if (!issues.isEmpty()) {
            CatalogItem first = CollectionsKt.first(issues);
            // The filter carries the first issue's title and the requested cid. It is what the
            // header and the row hand on when tapped.
            NewspaperFilter issuesFilter = CatalogFilters.createAllFilter();
            String title = first.title;
            if (title != null) {
                issuesFilter.setTitle(title);
            }
            issuesFilter.cid = cid;
            if (section.getShow_title()) {
                // With see-all enabled the header offers see-all only when there is more than one
                // issue. For example, a single issue gives false.
                if (section.getSeeAll()) {
                    String headerTitle = first.title != null ? first.title : "";
                    hubItems.add(new HubItemView.PublicationsHeader(new HubItem.NewspaperFilter(issuesFilter),
                            headerTitle, issues.size() != 1));
                } else {
                    String headerTitle = first.title != null ? first.title : "";
                    // Without see-all the header is plain text with no filter attached.
                    hubItems.add(new HubItemView.TextHeader(new HubItem.Text(headerTitle)));
                }
            }
            ArrayList<HubItem.Newspaper> newspapers = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(issues, 10));
            for (CatalogItem issue : issues) {
                // The second flag is the inverse of show_title, so each issue carries its own
                // label only when no header is shown.
                newspapers.add(new HubItem.Newspaper(issue, !section.getShow_title(), true, true, false));
            }
            if (section.getMode() == Mode.Grid) {
                hubItems.add(new HubItemView.PublicationsGrid(newspapers, this.showDates, issuesFilter));
            } else {
                hubItems.add(new HubItemView.PublicationsSection(newspapers, this.showDates, issuesFilter));
            }
        }
        return ScreenUtils.isLoaded(catalogs);
    }

    /**
     * Converts whatever catalog Result is cached for the filter into newspaper items, without
     * starting a load. A missing entry, or an entry with no value yet, gives an empty list.
     */
    public final List<HubItem.Newspaper> mapNewspapers(NewspaperFilter filter) {
        Result<List<CatalogItem>> result = this.filterCache.catalogs.get(filter);
        List<CatalogItem> catalogs;
        List<HubItem.Newspaper> newspapers;
        if (result != null && (catalogs = result.getValue()) != null) {
            ArrayList<HubItem.Newspaper> mapped = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(catalogs, 10));
            for (CatalogItem catalog : catalogs) {
                // showDates is passed for both date-related flags of each item.
                mapped.add(new HubItem.Newspaper(catalog, true, this.showDates, this.showDates, false));
            }
            newspapers = mapped;
        } else {
            newspapers = null;
        }
        return newspapers == null ? CollectionsKt.emptyList() : newspapers;
    }

    public final Service getService() {
        // Can return null when no service is current, and every caller checks for that.
        return ServiceHolder.getService();
    }

    public final boolean isOfflineEnabled() {
        OfflineSettings settings = AppComponent4.getInstance().getOfflineSettings();
        // Both conditions must hold: offline reading switched on in settings and its storage
        // available right now.
        return settings.enabled && settings.storage.isAvailable();
    }

    /**
     * Waits on blocking calls (the blockingGet of the image URL and the database queries) and
     * publishes with postValue, so it can run on a background thread. It fills the filter data and
     * seeds the category and filter-key state that rebuildHub later reads.
     */
    public final void loadCategories() {
        Logger.debug("BOOK", "loadCategories");
        Logger.debug("PublicationsHubVM", "loadCategories 1");
        CatalogLoader loader = this.categoryLoader;
        if (loader.getService() != null) {
            // Waits for the images URL of the loader's service. This is skipped when the loader
            // has no service.
            loader.seen = ImageUrlProvider.getImagesUrl(loader.getService()).blockingGet();
        }
        AppConfig config = AppComponent4.getInstance().getAppSettings();
        boolean isOEMExplorerHub;
        // The explorer hub counts as unfiltered only in press-display mode with navigation
        // enabled, and only when the first explorer section uses CidFilter.All.
        if (config.appMode.pressDisplay && config.navigationOptions.enabled) {
            Section oemExplorerSection = CollectionsKt.firstOrNull(PubHubConfiguration.Companion.getOem_explorer().getItems());
            isOEMExplorerHub = (oemExplorerSection == null ? null : oemExplorerSection.getCidFilter()) instanceof CidFilter.All;
        } else {
            isOEMExplorerHub = false;
        }
        NewspaperFilter allFilter = CatalogFilters.createAllFilter();
        // Both flags get the same value, which is true in every case except the unfiltered
        // explorer hub.
        allFilter.myPublicationsOnly = allFilter.autoUpdate = !isOEMExplorerHub;
        List<Category> categoryItems = AppComponent4.getInstance().getCatalogManager().queryCategories(allFilter, false, false);
        // An empty query leaves the loader's category state unchanged, so getItems can still load
        // categories later.
        if (!categoryItems.isEmpty()) {
            loader.mCategoriesOrSubscription = new Result.Loading<>(categoryItems, false);
        }
        Logger.debug("PublicationsHubVM", "loadCategories 2");
        NewspaperFilter filter = CatalogFilters.createAllFilter();
        Service service = this.getService();
        // Countries and languages are limited to the current service only when that service is
        // offline; otherwise the filter covers all services.
        if (service != null && service.getOffline()) {
            filter.setService(service);
        }
        Logger.debug("PublicationsHubVM", "loadCategories 3");
        this.categories.clear();
        this.categories.addAll(((NewspaperDao) this.filterRepository.getValue()).queryCountries(filter));
        this.categoryList.clear();
        this.categoryList.addAll(((NewspaperDao) this.filterRepository.getValue()).queryLanguages(filter));
        Logger.debug("PublicationsHubVM", "loadCategories 4");
        // For each history-manager service, a missing sync state is fetched on the spot, and any
        // subscribed service marks linked services as present.
        for (Service linked : AppComponent4.getInstance().getHistoryManager().getServices()) {
            LocalizationInfo syncState = linked.syncState;
            if (syncState == null) {
                syncState = SubscriptionRequests.fetchSubscriptionStatus(linked);
            }
            if (syncState != null && syncState.isSubscribed()) {
                this.hasLinkedServices = true;
            }
            CompositeDisposable serviceDisposables = this.disposables;
            // The catalog flag is handled on the main thread by ServiceDownloadHandler. Errors go
            // to an empty consumer and are ignored.
            Single catalogFlag = SubscriptionRequests.fetchCatalogFlag(linked).observeOn(AndroidSchedulers.mainThread());
            ServiceDownloadHandler downloadHandler = new ServiceDownloadHandler(linked, this);
            serviceDisposables.add(catalogFlag.subscribe(downloadHandler, Functions.emptyConsumer()));
        }
        Logger.debug("PublicationsHubVM", "loadCategories 5");
        // Offline reading counts as a linked source even when no service is subscribed.
        if (this.isOfflineEnabled()) {
            this.hasLinkedServices = true;
        }
        Logger.debug("PublicationsHubVM", "loadCategories 6");
        CatalogCache cache = CatalogCache.getInstance();
        boolean withLinkedServices = this.hasLinkedServices;
        ArrayList<CatalogKey> catalogFilters;
        // The cache is shared across instances, so the lookup, the build and the store happen
        // under its lock. Keys are rebuilt when the entry is missing or empty.
        synchronized (cache.filterCache) {
            List<CatalogKey> keys = cache.filterCache.get(filter);
            if (keys == null || keys.isEmpty()) {
                keys = LocalStoreBannerDataBuilder.build(withLinkedServices, filter, userProfiles(), cache.subscription);
                try {
                    cache.filterCache.put(filter, keys);
                } catch (IllegalStateException e) {
                    // When storing fails with IllegalStateException, the entry is dropped, but the
                    // keys just built are still used for this call.
                    cache.filterCache.remove(filter);
                }
            }
            // The copy is made inside the lock, so later changes to the cached list do not reach
            // the posted FilterData or filterState.
            catalogFilters = new ArrayList<>(keys);
        }
        Logger.debug("PublicationsHubVM", "loadCategories 7");
        // With no keys, filterState keeps its earlier value instead of becoming an empty Loading.
        if (catalogFilters.size() > 0) {
            this.filterState = new Result.Loading<>(catalogFilters, false);
        }
        Logger.debug("PublicationsHubVM", "loadCategories 8");
        // Reads whatever category Result the loader holds at this point. A Result without a value
        // gives an empty list.
        List loadedCategories = (List) ((Result) this.categoryLoader.mCategoriesOrSubscription).getValue();
        List categoryValues = loadedCategories == null ? CollectionsKt.emptyList() : loadedCategories;
        // postValue delivers on the main thread later, so observers do not see the change until
        // then.
        this.viewState.postValue(new FilterDataSource.FilterData(categoryValues, this.categories, this.categoryList, null, catalogFilters));
        Logger.debug("PublicationsHubVM", "loadCategories 9");
        // A books request still pending at this point is started again through reload.
        if (this.booksRepository.hasPendingRequest()) {
            this.booksRepository.reload();
        }
        Logger.debug("PublicationsHubVM", "loadCategories 10");
    }

    /** The hub is the home screen (its home layout), under the name the controller sets. */
    public final boolean isHome() {
        return showHomeLayout;
    }

    public final void setHome(boolean home) {
        // Only stores the flag. The layout changes on the next rebuildHub, which reads it to pick
        // the configuration.
        this.showHomeLayout = home;
    }

    /** The live values under the names the hub controller observes them by. */
    public final androidx.lifecycle.MutableLiveData<Result<List<HubItemView<?>>>> getSectionsData() {
        return hubItems;
    }

    public final androidx.lifecycle.MutableLiveData<FilterDataSource.FilterData> getGridDataState() {
        return viewState;
    }

    public final androidx.lifecycle.MutableLiveData<Boolean> getBlockedAreaState() {
        // The live value behind this name is loadingState.
        return loadingState;
    }

    public final androidx.lifecycle.MutableLiveData<Boolean> getFilter() {
        // This returns the refreshing flag, which is true while loadPublicationsIfNeeded runs.
        return refreshing;
    }

    public final androidx.lifecycle.MutableLiveData<Boolean> getInternetEnable() {
        // Returns the live value that rebuildHub resets to null and addBannerSection reads as the
        // location grant.
        return locationPermissionGranted;
    }

    public final androidx.lifecycle.MutableLiveData<Service> getLocationPromptState() {
        return selectedService;
    }

    /** Opens the suggested document (loadDocument under the controller's name). */
    public final void suggestDocument(int documentId, IdleTimeoutActivity activity) {
        loadDocument(documentId, activity);
    }

    /**
     * Reloads the catalogs of every subscription; when the reload ends (refreshing false) the
     * controller applies its launch arguments.
     */
    public final void reloadCatalog() {
        loadPublicationsIfNeeded();
    }

    public final void postRefresh() {
        // Runs the work on the handler from ScreenUtils instead of inline, so the caller returns
        // before DispatchRunnable runs.
        Handler handler = ScreenUtils.getHandler();
        handler.post(new DispatchRunnable(this));
    }

    public final void loadPublicationsIfNeeded() {
        // A refresh starts only when the flag is not already true. A null flag counts as not
        // refreshing.
        Object value = this.refreshing.getValue();
        Boolean refreshingValue = Boolean.TRUE;
        if (!Intrinsics.areEqual(value, refreshingValue)) {
            this.refreshing.postValue(refreshingValue);
            CompositeDisposable disposable = this.disposables;
            List subscriptions = AppComponent4.getInstance().getReaderManager().getServices();
            // Each service from the reader manager becomes an inner Observable through
            // ContactPresenter, and flatMap merges them.
            Observable updates = new ObservableFromIterable<>(subscriptions).flatMap(new ContactPresenter(this));
            CompletableFromObservable fromUpdates = new CompletableFromObservable<>(updates);
            // The service updates and the IndexedTask action run as two merged completables, and
            // the whole merge finishes only after both.
            CompletableSource[] sources = {fromUpdates, new io.reactivex.internal.operators.completable.CompletableFromAction(IndexedTask.SIX)};
            // Runs on the io scheduler. onErrorComplete turns a failure into completion, so
            // PresenterAction runs whether the updates succeed or fail.
            disposable.add(new io.reactivex.internal.operators.completable.CompletableMergeArray(sources).subscribeOn(Schedulers.io()).onErrorComplete().subscribe(new PresenterAction(this, 1)));
        }
    }

    /**
     * Fetches one document by id and passes it to ActionCallback, together with the activity, on
     * the main thread.
     */
    public final void loadDocument(int documentId, IdleTimeoutActivity MainActivity) {
        FeaturedRepository featured = this.featuredContentLoader;
        Service service = featured.getService();
        // Throws NullPointerException when the featured repository has no service, before any
        // request is built.
        Objects.requireNonNull(service);
        // The id is appended to the path, so id 42 requests "catalog/v1/documents/42".
        RestRequest request = new RestRequest(service, "catalog/v1/documents/" + documentId);
        JsonAdapter adapter = MoshiFactory.moshi.adapter(Document.class);
        Disposable disposable = request.get().map(new AdapterMapper(adapter, 0))
                .observeOn(AndroidSchedulers.mainThread()).subscribe((io.reactivex.functions.BiConsumer) new ActionCallback(this, MainActivity));
        this.disposables.add(disposable);
    }

    /**
     * Runs on the main thread, because it publishes with setValue. It is called again by loader
     * callbacks, so each call rebuilds the list from scratch out of the cached state.
     */
    public final void rebuildHub() {
        ArrayList<HubItemView<?>> hubItems = new ArrayList<>();
        androidx.lifecycle.MutableLiveData<Boolean> permissionState = this.locationPermissionGranted;
        // Both values are per-section scratch. They are reset after every section that does not
        // stop the loop.
        String continuationToken = null;
        List<CatalogItem> latestIssues = null;
        // Reset to null on each rebuild. Because postValue is delivered later, addBannerSection in
        // this same pass can still read the previous value.
        permissionState.postValue(null);
        AppConfig config = AppComponent4.getInstance().getAppSettings();
        boolean pressDisplay = config.appMode.pressDisplay;
        PubHubConfiguration pubhubConfig;
        // In press-display mode, navigation enabled and not home gives the explorer layout, and
        // every other press-display case gives the home layout. Outside press-display mode the
        // default layout is used.
        if (pressDisplay && config.navigationOptions.enabled && !this.showHomeLayout) {
            pubhubConfig = PubHubConfiguration.Companion.getOem_explorer();
        } else if (pressDisplay && (!config.navigationOptions.enabled || this.showHomeLayout)) {
            pubhubConfig = PubHubConfiguration.Companion.getOem_home();
        } else {
            pubhubConfig = PubHubConfiguration.Companion.getDefault();
        }
        Iterator<Section> iterator = pubhubConfig.getItems().iterator();
        // Sections are built in order until one reports that it is still loading.
        boolean loading;
        while (true) {
            if (!iterator.hasNext()) {
                loading = false;
                break;
            }
            Section section = iterator.next();
            boolean isReady;
            boolean sectionLoading;
            // Each case adds zero or more rows and sets isReady. Any type not listed throws.
            switch (section.getType()) {
                case All: {
                    NewspaperFilter allPublicationsFilter = CatalogFilters.createAllFilter();
                    // Auto-update is off only when the section asks for all publications through
                    // CidFilter.All.
                    allPublicationsFilter.autoUpdate = !(section.getCidFilter() instanceof CidFilter.All);
                    allPublicationsFilter.setSort(PubHubConfigurationKt.toNewspaperFilterSortType(section.getSort()));
                    isReady = this.addFilteredPublications(hubItems, allPublicationsFilter, section, this.getService());
                    break;
                }
                case Recommended: {
                    Service service = this.getService();
                    Result<List<CatalogItem>> loadingResult;
                    if (service != null) {
                        String title = AppComponent4.getInstance().context.getString(R.string.recommended);
                        // A Featured-mode filter sorted in featured order and titled with the
                        // localized "recommended" string.
                        NewspaperFilter filter = new NewspaperFilter(NewspaperFilter.FilterMode.Featured, title,
                                NewspaperFilter.SortType.FeaturedOrder, null, 0, null, null, null,
                                null, null, null, false, null, null, null, false, false, false, 0, 0, false, null,
                                false, false, null, null, null, null, null, null, null, null, -8);
                        filter.setService(service);
                        loadingResult = this.filterCache.loadCatalog(filter, new ReloadOnEvent(this));
                        List<HubItem.Newspaper> newspapers = this.mapNewspapers(filter);
                        // A non-empty result replaces the cached row. A failed load clears it. Any
                        // other empty result keeps the previous row.
                        if (!newspapers.isEmpty()) {
                            this.featuredPublications = new HubItemView.FeaturedPublications(newspapers, this.showDates, filter);
                        } else if (ScreenUtils.isFailed(loadingResult)) {
                            this.featuredPublications = null;
                        }
                        HubItemView.FeaturedPublications featuredPublications = this.featuredPublications;
                        if (featuredPublications != null) {
                            if (section.getShow_title()) {
                                HubItem.NewspaperFilter filterItem = new HubItem.NewspaperFilter(filter);
                                String filterTitle = filter.title;
                                boolean seeAll = section.getSeeAll();
                                hubItems.add(new HubItemView.PublicationsHeader(filterItem, filterTitle, seeAll));
                            }
                            hubItems.add(featuredPublications);
                        }
                    } else {
                        loadingResult = null;
                    }
                    // This section stops the loop only when its result counts as loaded and no
                    // featured row exists. Otherwise building continues with the next section.
                    if (ScreenUtils.isLoaded(loadingResult) && this.featuredPublications == null) {
                        isReady = true;
                        break;
                    }
                    isReady = false;
                    break;
                }
                case HotSpot: {
                    Service service = this.getService();
                    // The section appears only with offline reading enabled or an offline current
                    // service. Otherwise it adds nothing but still lets the loop continue.
                    if (service != null && (this.isOfflineEnabled() || service.getOffline())) {
                        boolean isDocument = service.getOffline();
                        String limitValue = "";
                        String hotSpotName;
                        Pair<String, String> header;
                        // An offline service gets a "documents" header with no subtitle. Otherwise
                        // the header is "featured by" with the repository's last query as
                        // subtitle.
                        if (isDocument) {
                            hotSpotName = this.resourcesManager.getString(R.string.documents);
                            String documents = this.resourcesManager.getString(R.string.documents);
                            header = new Pair<>(documents, "");
                        } else {
                            hotSpotName = this.featuredContentLoader.lastQuery;
                            String featuredBy = this.resourcesManager.getString(R.string.featured_by);
                            String lastQuery = this.featuredContentLoader.lastQuery;
                            header = new Pair<>(featuredBy, lastQuery);
                        }
                        List<FeaturedContent> content = this.featuredContentLoader.featuredContent.getValue();
                        List<String> docIds;
                        if (content == null) {
                            docIds = null;
                        } else {
                            // Only publication entries contribute ids, and a publication with no
                            // cid contributes an empty string, so the id list has one entry per
                            // publication.
                            List<FeaturedContent.FeaturedContentPublication> publications =
                                    CollectionsKt.filterIsInstance(content, FeaturedContent.FeaturedContentPublication.class);
                            ArrayList<String> ids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(publications, 10));
                            for (FeaturedContent.FeaturedContentPublication publication : publications) {
                                String cid = publication.getData().getCid();
                                if (cid == null) {
                                    cid = "";
                                }
                                ids.add(cid);
                            }
                            docIds = ids;
                        }
                        if (docIds == null) {
                            docIds = CollectionsKt.emptyList();
                        }
                        NewspaperFilter filter = CatalogFilters.createAllFilter();
                        filter.mode = NewspaperFilter.FilterMode.FeaturedByHotSpot;
                        filter.setSort(NewspaperFilter.SortType.FeaturedByHotSpotOrder);
                        filter.setTitle(hotSpotName);
                        // The filter lists the featured cids in their received order, to match the
                        // FeaturedByHotSpotOrder sort.
                        filter.featuredIds = docIds;

                        FeaturedRepository featured = this.featuredContentLoader;
                        ReloadAction publicationsCallback = new ReloadAction(this);
                        // The featured-publications request starts only while that value is Idle.
                        // Before subscribing it is replaced by a copy, so later rebuilds see the
                        // new value.
                        if (featured.featuredPublications instanceof Result.Idle) {
                            featured.featuredPublications = Result.copy(featured.featuredPublications, null, false, 3, null);
                            CompositeDisposable featuredDisposables = featured.subscriptions;
                            RestRequest request = new RestRequest(service, "catalog/v1/featured");
                            Integer limit = 100;
                            // The limit is sent as the "limit" query parameter, giving
                            // "limit=100".
                            if (limit != null) {
                                String limitText = limit.toString();
                                Uri.Builder query = request.uriBuilder;
                                if (limitText != null) {
                                    limitValue = limitText;
                                }
                                query.appendQueryParameter("limit", limitValue);
                            }
                            JsonAdapter adapter = MoshiFactory.moshi.adapter(FeaturedContentRecommendedResponse.class);
                            // Parsing happens on the computation scheduler, and the
                            // service-specific mapping follows before results move to the main
                            // thread.
                            Single response = request.get().map(new AdapterMapper(adapter, 1)).subscribeOn(Schedulers.computation());
                            Single mapped = new io.reactivex.internal.operators.single.SingleMap<>(response, new ServiceResultMapper(service, 11))
                                    .observeOn(AndroidSchedulers.mainThread());
                            // ActionCallback receives the mapped result with the reload callback.
                            // PublicationStatusHandler receives the errors.
                            featuredDisposables.add(mapped.subscribe(new ActionCallback(featured, publicationsCallback),
                                    new PublicationStatusHandler(featured, 1)));
                        }

                        FeaturedRepository featuredRepository = this.featuredContentLoader;
                        ReloadOnItem contentCallback = new ReloadOnItem(this);
                        // The featured-content request is guarded the same way by its own Idle
                        // check, so the two requests start independently of each other.
                        if (featuredRepository.featuredContent instanceof Result.Idle) {
                            featuredRepository.featuredContent = Result.copy(featuredRepository.featuredContent, null, false, 3, null);
                            CompositeDisposable contentDisposables = featuredRepository.subscriptions;
                            Service featuredService = featuredRepository.getService();
                            Single source;
                            // Without a service the source fails at once with an IOException, so
                            // the error callback runs rather than no callback at all.
                            if (featuredService == null) {
                                IOException error = new IOException("Something went wrong");
                                source = new io.reactivex.internal.operators.single.SingleError<>(Functions.justCallable(error));
                            } else {
                                BackgroundTask contentRequest = new BackgroundTask(featuredRepository, featuredService);
                                source = new io.reactivex.internal.operators.single.SingleFromCallable<>(contentRequest);
                            }
                            // The call runs on io, is mapped through ContactPresenter and the
                            // hotspot mapper, and is delivered on the main thread.
                            Single mapped = source.subscribeOn(Schedulers.io()).map(new ContactPresenter(featuredRepository))
                                    .map(ResultMapper.hotspotMapper).observeOn(AndroidSchedulers.mainThread());
                            // The same callback class with flag 0 handles success and with flag 1
                            // handles errors, and both receive the reload callback.
                            FeaturedContentCallback onSuccess = new FeaturedContentCallback(featuredRepository, contentCallback, 0);
                            FeaturedContentCallback onError = new FeaturedContentCallback(featuredRepository, contentCallback, 1);
                            contentDisposables.add(mapped.subscribe(onSuccess, onError));
                        }

                        List<FeaturedContent> featuredItems = this.featuredContentLoader.featuredContent.getValue();
                        List contentItems;
                        // No content yet gives an empty item list, not null.
                        if (featuredItems == null) {
                            contentItems = null;
                        } else {
                            ArrayList<HubItem.FeaturedContent> items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(featuredItems, 10));
                            for (FeaturedContent featuredContent : featuredItems) {
                                items.add(new HubItem.FeaturedContent(featuredContent));
                            }
                            contentItems = items;
                        }
                        if (contentItems == null) {
                            contentItems = CollectionsKt.emptyList();
                        }
                        // A header is added when the content result counts as loaded or when items
                        // already exist. Otherwise this section adds nothing this pass.
                        if (ScreenUtils.isLoaded(this.featuredContentLoader.featuredContent) || !contentItems.isEmpty()) {
                            HubItem.NewspaperFilter filterItem = new HubItem.NewspaperFilter(filter);
                            String headerTitle = header.getFirst();
                            String headerSubtitle = header.getSecond();
                            hubItems.add(new HubItemView.FeaturedPublicationsHeader(filterItem, headerTitle, headerSubtitle, true));
                            // When the result counts as loaded, the row shows a single empty
                            // placeholder item instead of the content items.
                            if (ScreenUtils.isLoaded(this.featuredContentLoader.featuredContent)) {
                                FeaturedContent.FeaturedContentEmpty empty = new FeaturedContent.FeaturedContentEmpty();
                                List placeholder = CollectionsKt.listOf(new HubItem.FeaturedContent(empty));
                                hubItems.add(new HubItemView.FeaturedContentRow(placeholder, this.showDates, filter));
                            } else {
                                hubItems.add(new HubItemView.FeaturedContentRow(contentItems, this.showDates, filter));
                            }
                        }
                    }
                    // This section never stops the loop, so the sections after it are always
                    // built.
                    isReady = false;
                    break;
                }
                case CommonFilterButtons: {
                    List<CatalogKey> keys = this.filterState.getValue();
                    // One button per catalog key. With no keys, no row is added.
                    if (keys != null && !keys.isEmpty()) {
                        ArrayList<HubItem.Filter> filters = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(keys, 10));
                        for (CatalogKey key : keys) {
                            filters.add(new HubItem.Filter(key));
                        }
                        hubItems.add(new HubItemView.Filters(filters));
                    }
                    // Whether this section stops the loop depends on the filterState Result, not
                    // on whether buttons were added.
                    isReady = ScreenUtils.isLoaded(this.filterState);
                    break;
                }
                case Categories: {
                    // The categories are read before getItems, so this pass uses the values cached
                    // so far, while getItems may start a load that reports back through
                    // ReloadObserver.
                    List<Category> categoryValues = (List<Category>) ((Result) this.categoryLoader.mCategoriesOrSubscription).getValue();
                    this.categoryLoader.getItems(new ReloadObserver(this));
                    // This is read after getItems. With no categories, this Success check alone
                    // decides whether the loop stops.
                    sectionLoading = (Result) this.categoryLoader.mCategoriesOrSubscription instanceof Result.Success;
                    if (categoryValues != null && !categoryValues.isEmpty()) {
                        NewspaperFilter.SortType sortType = PubHubConfigurationKt.toNewspaperFilterSortType(section.getSort());
                        SubConfig subConfig = section.getSubConfig();
                        Sort sort;
                        NewspaperFilter.SortType subSortType;
                        // The per-category sort comes from the section's sub-config sort when it
                        // is present and maps to a sort type. Otherwise it is the section's own
                        // sort.
                        if (subConfig == null || (sort = subConfig.getSort()) == null
                                || (subSortType = PubHubConfigurationKt.toNewspaperFilterSortType(sort)) == null) {
                            subSortType = sortType;
                        }
                        Iterator<Category> categoryIterator = CatalogFilters.sortCategories(categoryValues, sortType).iterator();
                        // One publications section per category in sorted order, stopping at the
                        // first category whose section returns true. If the third one does, the
                        // fourth and later categories are not added this pass, and the section
                        // loop stops as well.
                        do {
                            if (!categoryIterator.hasNext()) {
                                break;
                            }
                            NewspaperFilter newspaperFilter = CatalogFilters.createCategoryFilter(categoryIterator.next(), subSortType);
                            // Both flags are off only for CidFilter.All, as in the All section.
                            newspaperFilter.autoUpdate = !(section.getCidFilter() instanceof CidFilter.All);
                            newspaperFilter.myPublicationsOnly = !(section.getCidFilter() instanceof CidFilter.All);
                            sectionLoading = this.addFilteredPublications(hubItems, newspaperFilter, section, this.getService());
                        } while (!sectionLoading);
                    }
                    isReady = sectionLoading;
                    break;
                }
                case CategoryButtons: {
                    List<Category> categoryValues = (List<Category>) ((Result) this.categoryLoader.mCategoriesOrSubscription).getValue();
                    // getItems runs here too, with its own reload callback. The buttons themselves
                    // use the categories read just before it.
                    this.categoryLoader.getItems(new ReloadOnUpdate(this));
                    if (categoryValues != null && !categoryValues.isEmpty()) {
                        if (section.getShow_title()) {
                            String title = this.resourcesManager.getString(R.string.categories);
                            HubItem.Text text = new HubItem.Text(title);
                            hubItems.add(new HubItemView.TextHeader(text));
                        }
                        List<Category> sorted = CatalogFilters.sortCategories(categoryValues,
                                PubHubConfigurationKt.toNewspaperFilterSortType(section.getSort()));
                        ArrayList<HubItem.Category> items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sorted, 10));
                        for (Category category : sorted) {
                            items.add(new HubItem.Category(category));
                        }
                        hubItems.add(new HubItemView.Categories(items));
                    }
                    isReady = ScreenUtils.isLoaded((Result) this.categoryLoader.mCategoriesOrSubscription);
                    break;
                }
                case MyPublications: {
                    NewspaperFilter.SortType sortType = PubHubConfigurationKt.toNewspaperFilterSortType(section.getSort());
                    String filterTitle = AppComponent4.getInstance().context.getString(R.string.my_publications);
                    // A Favorites-mode filter over the user's publications, titled and sorted by
                    // the section.
                    NewspaperFilter favorites = new NewspaperFilter(NewspaperFilter.FilterMode.Favorites, filterTitle, sortType,
                            null, 0, null, null, null, null, null, null, false,
                            null, null, null, false, false, false, 0, 0, false, null, false, false, null, null,
                            null, null, null, null, null, null, -8);
                    isReady = this.addFilteredPublications(hubItems, favorites, section, this.getService());
                    break;
                }
                case MyDownloaded: {
                    NewspaperFilter.SortType sortType = PubHubConfigurationKt.toNewspaperFilterSortType(section.getSort());
                    String filterTitle = AppComponent4.getInstance().context.getString(R.string.downloaded);
                    // A Downloaded-mode filter, built the same way as the favorites one.
                    NewspaperFilter downloadedFilter = new NewspaperFilter(NewspaperFilter.FilterMode.Downloaded, filterTitle, sortType,
                            null, 0, null, null, null, null, null, null, false,
                            null, null, null, false, false, false, 0, 0, false, null, false, false, null, null,
                            null, null, null, null, null, null, -8);
                    isReady = this.addFilteredPublications(hubItems, downloadedFilter, section, this.getService());
                    break;
                }
                case LinkedServices: {
                    // Dirty services and offline services are both skipped.
                    List<Service> services = AppComponent4.getInstance().getHistoryManager().getServices();
                    ArrayList<Service> linkedServices = new ArrayList<>();
                    for (Service service : services) {
                        if (!service.dirty && !service.getOffline()) {
                            linkedServices.add(service);
                        }
                    }
                    Iterator<Service> serviceIterator = linkedServices.iterator();
                    sectionLoading = false;
                    do {
                        if (!serviceIterator.hasNext()) {
                            break;
                        }
                        Service service = serviceIterator.next();
                        NewspaperFilter.SortType sortType = PubHubConfigurationKt.toNewspaperFilterSortType(section.getSort());
                        String serviceName = service.getName();
                        NewspaperFilter filter = new NewspaperFilter(NewspaperFilter.FilterMode.All, serviceName, sortType,
                                null, 0, null, null, null, null,
                                null, null, false, null, null, null, false, false, false, 0, 0, false, null, false,
                                false, null, null, null, null, null, null, null, null, -8);
                        // The key makes each linked service's filter distinct. Service id 7 gives
                        // "linked_service.7".
                        filter.setKey("linked_service." + service.serviceId);
                        filter.autoUpdate = !(section.getCidFilter() instanceof CidFilter.All);
                        filter.myPublicationsOnly = !(section.getCidFilter() instanceof CidFilter.All);
                        // Each linked service passes its own service rather than the current one,
                        // and the first that returns true ends both this loop and the section
                        // loop.
                        sectionLoading = this.addFilteredPublications(hubItems, filter, section, service);
                    } while (!sectionLoading);
                    isReady = sectionLoading;
                    break;
                }
                case TopMagazines:
                    isReady = this.addFilteredPublications(hubItems,
                            CatalogFilters.createTopMagazinesFilter(PubHubConfigurationKt.toNewspaperFilterSortType(section.getSort())),
                            section, this.getService());
                    break;
                case TopNewspapers:
                    isReady = this.addFilteredPublications(hubItems,
                            CatalogFilters.createTopNewspapersFilter(PubHubConfigurationKt.toNewspaperFilterSortType(section.getSort())),
                            section, this.getService());
                    break;
                case RecentlyRead: {
                    String filterTitle = AppComponent4.getInstance().context.getString(R.string.recently_read);
                    // The sort comes from the user's local-store sort setting, not from the
                    // section.
                    NewspaperFilter.SortType sortType = AppComponent4.getInstance().getUserSettings().getLocalStoreSort();
                    NewspaperFilter recentFilter = new NewspaperFilter(NewspaperFilter.FilterMode.Recently, filterTitle, sortType,
                            null, 0, null, null, null, null, null, null, false,
                            null, null, null, false, false, false, 0, 0, false, null, false, false, null, null,
                            null, null, null, null, null, null, -8);
                    isReady = this.addFilteredPublications(hubItems, recentFilter, section, this.getService());
                    break;
                }
                case LatestIssues: {
                    CidFilter cidFilter = section.getCidFilter();
                    // A section without a cid filter is treated as CidFilter.All.
                    if (cidFilter == null) {
                        cidFilter = CidFilter.All.INSTANCE;
                    }
                    if (cidFilter instanceof CidFilter.Cid) {
                        isReady = this.addLatestIssues(hubItems, ((CidFilter.Cid) cidFilter).getCid(), section, this.getService());
                        break;
                    }
                    // Only All and Main remain after the Cid case. Any other filter type throws.
                    if (!(cidFilter instanceof CidFilter.All) && !(cidFilter instanceof CidFilter.Main)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    Service service = this.getService();
                    // Without a service this section stops the loop and adds no rows.
                    if (service == null) {
                        isReady = true;
                        break;
                    }
                    Pair<Service, Section> sectionKey = new Pair<>(service, section);
                    // The newspapers for the section are keyed by the (service, section) pair. A
                    // null result counts as no newspapers.
                    Result<List<CatalogItem>> sectionIssues = this.newspaperLoader.getSectionIssuesOrLoad(sectionKey, new StateRefreshLambda(this));
                    if (sectionIssues != null) {
                        latestIssues = sectionIssues.getValue();
                    }
                    if (latestIssues == null) {
                        latestIssues = CollectionsKt.emptyList();
                    }
                    boolean issuesLoading;
                    if (!latestIssues.isEmpty()) {
                        // Separate mode gives one addLatestIssues call per newspaper, and if any
                        // one of them returns true the section is treated as stopping. A single
                        // newspaper always uses separate mode, even when the section is combined.
                        if (!section.isCombined() || latestIssues.size() <= 1) {
                            boolean anyLoading = false;
                            for (CatalogItem newspaper : latestIssues) {
                                String cid = newspaper.cid;
                                if (this.addLatestIssues(hubItems, cid, section, service)) {
                                    anyLoading = true;
                                }
                            }
                            issuesLoading = anyLoading;
                        } else {
                            // The cids are joined with commas and no truncation (limit -1), so
                            // cids a and b give the key "a,b" for one combined request.
                            String cids = CollectionsKt.joinToString(latestIssues, ",", "", "", -1, "...", CollectionIdMapper.INSTANCE);
                            Pair<Service, String> combinedKey = new Pair<>(service, cids);
                            Result<List<CatalogItem>> combined = this.newspaperLoader.getIssuesOrLoad(combinedKey, new ReloadOnResult(this));
                            List<CatalogItem> combinedIssues;
                            if (combined == null) {
                                combinedIssues = null;
                            } else {
                                combinedIssues = combined.getValue();
                            }
                            if (combinedIssues == null) {
                                combinedIssues = CollectionsKt.emptyList();
                            }
                            if (!combinedIssues.isEmpty()) {
                                NewspaperFilter filter = CatalogFilters.createAllFilter();
                                ArrayList<String> cidList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(latestIssues, 10));
                                for (CatalogItem issue : latestIssues) {
                                    cidList.add(issue.cid);
                                }
                                // The combined filter lists every cid, so the header and the row
                                // refer to all of those newspapers together.
                                filter.cidList = cidList;
                                String title = section.getTitle();
                                if (title == null) {
                                    // A section without a title falls back to the "other issues"
                                    // string.
                                    title = this.resourcesManager.getString(R.string.other_issues);
                                }
                                filter.setTitle(title);
                                if (section.getShow_title()) {
                                    HubItem.NewspaperFilter filterItem = new HubItem.NewspaperFilter(filter);
                                    String filterTitle = filter.title;
                                    boolean seeAll = section.getSeeAll();
                                    hubItems.add(new HubItemView.PublicationsHeader(filterItem, filterTitle, seeAll));
                                }
                                ArrayList<HubItem.Newspaper> issues = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(combinedIssues, 10));
                                for (CatalogItem issue : combinedIssues) {
                                    issues.add(new HubItem.Newspaper(issue, !section.getShow_title(), true, true, false));
                                }
                                if (section.getMode() == Mode.Grid) {
                                    hubItems.add(new HubItemView.PublicationsGrid(issues, this.showDates, filter));
                                } else {
                                    hubItems.add(new HubItemView.PublicationsSection(issues, this.showDates, filter));
                                }
                            }
                            issuesLoading = ScreenUtils.isLoaded(combined);
                        }
                    } else {
                        issuesLoading = false;
                    }
                    // The section stops the loop when its newspaper list counts as loaded, or when
                    // any per-newspaper or combined issue load does.
                    isReady = ScreenUtils.isLoaded(sectionIssues) || issuesLoading;
                    break;
                }
                case Books: {
                    // Books appear only while the repository has a pending request. Otherwise the
                    // section adds nothing.
                    if (this.booksRepository.hasPendingRequest()) {
                        NewspaperFilter filter = CatalogFilters.createBooksFilter(null, null, 3);
                        // Requests a page of 20 books, which is the same size the full-page check
                        // below compares against.
                        this.booksRepository.fetchBooksPage(20, new ReloadOnItem(this));
                        BookPagedResult result = this.booksRepository.getPagedResult().getValue();
                        List books;
                        if (result == null) {
                            books = null;
                        } else {
                            List<Book> items = result.getItems();
                            ArrayList<HubItem.SingleBook> singleBooks = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(items, 10));
                            books = singleBooks;
                            for (Book book : items) {
                                singleBooks.add(new HubItem.SingleBook(book));
                            }
                        }
                        if (books == null) {
                            books = CollectionsKt.emptyList();
                        }
                        // Exactly 20 items counts as a full page. For example, 19 items gives no
                        // trailing loader item.
                        boolean fullPage = books.size() == 20;
                        if (!books.isEmpty()) {
                            HubItem.NewspaperFilter filterItem = new HubItem.NewspaperFilter(filter);
                            String filterTitle = filter.title;
                            boolean seeAll = section.getSeeAll();
                            hubItems.add(new HubItemView.PublicationsHeader(filterItem, filterTitle, seeAll));
                            if (fullPage) {
                                // A full page means more books can be loaded.
                                ArrayList withLoader = new ArrayList(books);
                                withLoader.addAll(CollectionsKt.listOf(HubItem.Loader.INSTANCE));
                                books = withLoader;
                            }
                            BookPagedResult pagedResult = this.booksRepository.getPagedResult().getValue();
                            if (pagedResult != null) {
                                // The continuation token is taken from the current paged result
                                // and handed to the Books row, which uses it to load the next
                                // page.
                                continuationToken = pagedResult.continuationToken;
                            }
                            hubItems.add(new HubItemView.Books(books, filter, continuationToken));
                        }
                    }
                    // This section never stops the loop.
                    isReady = false;
                    break;
                }
                default:
                    throw new NoWhenBranchMatchedException();
            }
            // A true isReady ends the loop with loading set. Running out of sections leaves
            // loading false.
            if (isReady) {
                loading = true;
                break;
            }
            continuationToken = null;
            latestIssues = null;
        }
        Result<List<HubItemView<?>>> state;
        if (!hubItems.isEmpty()) {
            // The banner row is added only when the home-screen banner preference is false or
            // absent.
            if (!AppComponent4.getInstance().getUserSettings().preferences.getBoolean("is_showing_banners_on_homescreen", false)) {
                // The banner goes in before the ads, so the ads shift it. With six rows, the
                // banner lands at index 4, the top ad moves it to 5, and the inline ad at 3 moves
                // it to 6.
                this.addBannerSection(hubItems, null, null);
            }
            AdCache adCache = AppComponent4.getInstance().getAdProvider();
            Placement placement = Placement.EXPLORE;
            AdConfig topBanner = adCache.getAd(placement, Position.TOP);
            if (topBanner != null) {
                hubItems.add(0, new HubItemView.AdBanner(topBanner));
            }
            AdConfig inlineBanner = AppComponent4.getInstance().getAdProvider().getAd(placement, Position.INLINE);
            if (inlineBanner != null) {
                // The inline ad goes at index 3, or at the end of the list when it has fewer than
                // three rows.
                hubItems.add(Math.min(3, hubItems.size()), new HubItemView.AdBanner(inlineBanner));
            }
            CompositeDisposable delayedDisposables = this.disposables;
            // PresenterEventHandler runs 200 ms after a non-empty list is built.
            Single delayed = Single.just(Boolean.TRUE).delay(200L, TimeUnit.MILLISECONDS);
            PresenterEventHandler callback = new PresenterEventHandler(this, 16);
            delayedDisposables.add(delayed.subscribe(callback));
            state = new Result.Loading<>(hubItems, false);
        } else if (loading) {
            state = new Result.Success<>(null, false);
        } else {
            String message = this.resourcesManager.getString(R.string.error_contacting_server);
            state = new Result.Failure<>(message, false, null, false);
        }
        // setValue publishes at once and must be called on the main thread.
        this.hubItems.setValue(state);
    }
}
