/*
 * Android ViewModel behind a publication details screen: it holds the current title's cid, saved
 * details and issue date, and exposes LiveData for issues, subscription, favourite, supplements
 * and title results. loadInitialPublication either uses a known cid or loads the latest catalog of
 * the global service and, through onNewspapersLoaded, picks the first item's cid. loadPublication
 * then creates the issue loader, subscribes to event-bus, bundle, issue and sync streams, builds
 * the order state and starts observing currentService. RxJava work is collected in subscriptions
 * and refreshSubscriptions, which onCleared clears together with the service observer, the sync
 * session and the issue pager.
 */
package app.search;

import account.DispatchRunnable;
import io.reactivex.internal.operators.single.SingleJust;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import app.catalog.db.FavoriteToggleTask;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import api.CatalogApi;
import api.SubscriptionRequests;
import app.bundles.BundleCatalogController;
import app.bundles.CacheEntry;
import app.catalog.db.NewspaperDao;
import app.common.IssueOrderHelper;
import app.common.LocalizationInfo;
import app.common.ResourceHelper;
import app.common.Result;
import kotlin.LazyKt;
import app.di.AppComponent4;
import app.account.navigation.ActionCallback;
import app.entitlements.BundleMatcher;
import app.events2.CatalogListHolder;
import app.events2.EmptyMarker;
import app.events2.ServiceFlag;
import app.events2.ServicePair;
import app.dispatch.ActionDispatcher;
import app.gallery.ContactPresenter;
import app.gallery.ViewActionTask;
import app.issue.CallbackRouter;
import app.mapping.ServiceResultMapper;
import app.publications2.AdapterObserver;
import app.publications3.LatestIssuesRepository;
import app.publications3.NewspaperCatalog;
import app.resources.ScreenUtils;
import app.settings2.AppConfig;
import app.status.StatusMapper;
import app.subscription.SubscriptionManager;
import bundles.UserBundleProduct;
import catalog.CatalogFilters;
import bus.EventBus;
import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import com.evsanor.pressreader.android.publications.model.FavoriteStatus;
import com.evsanor.pressreader.android.publications.model.HubItem;
import app.publications3.IssueLoader;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.ReplaySubject;
import io.reactivex.Observable;
import io.reactivex.Single;
import kotlin.Lazy;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.text.StringsKt;
import io.reactivex.android.schedulers.AndroidSchedulers;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import garsanor.AppSettings;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.completable.CompletableFromAction;
import services.ServiceHolder;
import kotlin.jvm.functions.Function0;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.NoWhenBranchMatchedException;

public final class PublicationViewModel extends ViewModel {

    /**
     * Selects which filter field loadHubNewspapers sets: SUPPLEMENTS sets parentItem,
     * REGIONAL_EDITIONS sets parentForEditions and passes true to HubItemMapper.
     */
    public enum ListingType {
        SUPPLEMENTS,
        REGIONAL_EDITIONS
    }

    /**
     * Its context supplies the boolean resource that sets showOnlineStories.
     */
    public final ResourceHelper resourcesManager;
    /**
     * Read for the OEM ad switch and custom filter in shouldShowAds and for the sort mode in
     * loadHubNewspapers.
     */
    public final AppConfig appConfiguration;
    /**
     * Resolves the saved preferred service name in getPreferredService and reports all services
     * for isService.
     */
    public final app.common.SearchViewModel serviceManager;

    /** The option the details grid adapter takes when its caller leaves it out (0, the first one). */
    public int defaultOption;
    /**
     * Current publication id; loadInitialPublication, loadIssueDetails and shouldShowAds depend on
     * it, and onNewspapersLoaded overwrites it with the first loaded item's cid.
     */
    public String cid;
    /**
     * Parsed once in the constructor; the issuePager lazy falls back to parsing savedDetails again
     * when this is null.
     */
    public final Date issueDate;
    public BundleCatalogController bundleLoader;
    public NewspaperDao catalogRepository;
    /**
     * Built by loadPublicationState and null until then; shouldShowAds, updateIsSaved and
     * requestDownload read it and treat null as no state.
     */
    public IssueOrderHelper.OrderState publicationState;

    public IssueLoader issueLoader;
    /**
     * Replay subject of issues keyed by (default service, cid), taken from the issue pager in
     * loadPublication.
     */
    public ReplaySubject<Result<List<CatalogItem>>> latestIssues;

    /**
     * Screen arguments; getPreferredService reads the preferred service name and the issuePager
     * lazy reads the date, so they must be set before the pager is first used.
     */
    public PublicationDetails savedDetails;
    public String title;

    public final MutableLiveData<CatalogItem> publicationDetailsLive = new MutableLiveData<>();
    public final MutableLiveData<Result<List<CatalogItem>>> newspapersResult = new MutableLiveData<>();
    public final MutableLiveData<List<HubItem.Newspaper>> supplements = new MutableLiveData<>();
    public final MutableLiveData<List<HubItem.Newspaper>> regionalEditions = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isSaved = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isSubscribed = new MutableLiveData<>();
    /**
     * Set to TRUE by requestDownload, either directly or after a successful subscription update.
     */
    public final MutableLiveData<Boolean> isSubscriptionRequired = new MutableLiveData<>();

    /** Whether opening the publication waits for a subscription (false until known). */
    public final boolean isSubscriptionRequired() {
        return Boolean.TRUE.equals(isSubscriptionRequired.getValue());
    }

    public final MutableLiveData<Boolean> isPurchaseInProgress = new MutableLiveData<>();
    public final MutableLiveData<FavoriteStatus> favoriteStatus = new MutableLiveData<>();
    /**
     * Starts false so observers see a defined value before any favourite request.
     */
    public final MutableLiveData<Boolean> isFavoriteLoading = new MutableLiveData<>(false);

    public final MutableLiveData<String> message = new MutableLiveData<>();
    public final MutableLiveData<Result<String>> titleResult = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isEditionAvailable = new MutableLiveData<>();

    public final MutableLiveData<Service> selectedService = new MutableLiveData<>();

    /**
     * Its value overrides the preferred service in loadPublicationState and
     * refreshSubscriptionStatus; serviceObserver watches it.
     */
    public final MutableLiveData<Service> currentService = new MutableLiveData<>();
    /**
     * Attached with observeForever, so it is not tied to any lifecycle and onCleared has to remove
     * it.
     */
    public Observer<Service> serviceObserver;

    /**
     * Holds the disposables of loadPublication, loadPublicationState, observeFavoriteStatus,
     * loadIssueDetails and refreshSubscriptionStatus; onCleared clears it.
     */
    public final CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * Disposed in onCleared when set.
     */
    public Disposable disposable;

    /**
     * A true value makes shouldShowAds return false.
     */
    public boolean isLoading;

    /**
     * Stores the favourite flag of a publication (the kind argument is not read).
     */
    public final FavoriteToggleTask paginator = new FavoriteToggleTask(26);

    /**
     * Holds only the combined bundles wait of withBundlesLoaded, cleared at the start of each call
     * so just the latest action stays pending.
     */
    public final CompositeDisposable refreshSubscriptions = new CompositeDisposable();

    public final boolean canSubscribe = true;
    public final boolean canDownload = true;

    /**
     * Set to true by IssuesUpdateAction just before it posts a loaded publication list.
     */
    public AtomicBoolean isDataReady = new AtomicBoolean(false);
    public final AppConfig.PublicationDetailsSupplementsSort layoutConfig;
    /**
     * PublicationCallback in mode 0, handed to the sync manager's observeSync when sync is
     * enabled.
     */
    public final AppSettings.ChangeListener favoriteListener;
    public String filterText = "";
    // Thumbnail server address of the current service, looked up off the main thread.
    public String thumbnailUrl;

    /**
     * Lower bound, in days, of the issue pager window.
     */
    public final int maxDays = 31;

    // loads at least maxDays of issues, or enough days to reach the saved issue date
    public final Lazy<LatestIssuesRepository> issuePager = LazyKt.lazy(new Function0<LatestIssuesRepository>() {
        @Override
        public LatestIssuesRepository invoke() {
            int days;
            // The constructor parses issueDate before savedDetails can be set, so savedDetails is
            // parsed again here when issueDate is null.
            Date savedDate = issueDate != null ? issueDate : parseIssueDate(savedDetails);
            if (savedDate == null) {
                // Without any date the window is 31 days, the same as maxDays.
                days = 31;
            } else {
                // 86400000 ms is one day; the whole days elapsed are truncated and 2 are added. A
                // date 40.5 days back gives 40 + 2 = 42 days, while one 10 days back gives 12,
                // which Math.max raises to 31; future dates give small or negative values and also
                // end at 31.
                days = (int) ((new Date().getTime() - savedDate.getTime()) / 86400000) + 2;
            }
            return new LatestIssuesRepository(Math.max(maxDays, days), 0, 2);
        }
    });

    /**
     * Removes every '/' and '-' from the saved date and parses the rest as yyyyMMdd in the US
     * locale; missing details, a missing date or unparsable text end in the catch and return null.
     */
    private static Date parseIssueDate(PublicationDetails details) {
        try {
            return new SimpleDateFormat("yyyyMMdd", Locale.US).parse(
                    details == null || details.date == null ? ""
                            : StringsKt.replace(StringsKt.replace(details.date, "/", "", false), "-", "", false));
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Starts as Idle in the constructor.
     */
    public final MutableLiveData<Result<List<CatalogItem>>> catalogResult = new MutableLiveData<>();
    /**
     * True only when the newsfeed feature flag is on and the OEM newsfeed API is not None; when
     * true, loadHubNewspapers returns an empty list without querying the catalog.
     */
    public final boolean isSupplementsEnabled;
    /**
     * Taken from a boolean resource; loadIssueDetails does nothing while it is false.
     */
    public final boolean showOnlineStories;

    public PublicationViewModel(ResourceHelper resourcesManager, AppConfig appConfiguration, app.common.SearchViewModel serviceManager) {
        this.resourcesManager = resourcesManager;
        this.appConfiguration = appConfiguration;
        this.serviceManager = serviceManager;

        // savedDetails has no initializer and nothing sets it before this point, so cid and title
        // start as null here.
        cid = savedDetails == null ? null : savedDetails.cid;
        title = savedDetails == null ? null : savedDetails.title;
        Date date;
        try {
            // Same rule as parseIssueDate: separators are removed and the rest is parsed as
            // yyyyMMdd, with any failure giving null.
            date = new SimpleDateFormat("yyyyMMdd", Locale.US).parse(
                    savedDetails == null || savedDetails.date == null ? ""
                            : StringsKt.replace(StringsKt.replace(savedDetails.date, "/", "", false), "-", "", false));
        } catch (Throwable e) {
            date = null;
        }
        issueDate = date;

        // Both result streams start as Idle, so observers get a defined state before any load.
        newspapersResult.setValue(new Result.Idle<>());
        catalogResult.setValue(new Result.Idle<>());

        bundleLoader = AppComponent4.getInstance().bundleCatalogController;
        catalogRepository = AppComponent4.getInstance().getCatalogManager();
        layoutConfig = AppComponent4.getInstance().getAppSettings().oemBuildParams.publicationDetailsSupplementsSort;
        favoriteListener = new PublicationCallback(this, 0);
        showOnlineStories = resourcesManager.context.getResources().getBoolean(R.bool.publication_details_show_online_stories);

        // Depends on two settings read from the application component at construction; later
        // changes to them are not picked up.
        isSupplementsEnabled = AppComponent4.getInstance().getAppSettings().featureFlags.isNewsfeedEnabled
                && AppComponent4.getInstance().getAppSettings().oemBuildParams.newsFeedApi != AppConfig.NewsFeedApi.None;
    }

    @Override
    public void onCleared() {
        // observeForever observers are never removed automatically, so without this the view model
        // would stay referenced by currentService.
        if (serviceObserver != null) {
            currentService.removeObserver(serviceObserver);
        }
        // clear disposes every held subscription while leaving the composite usable.
        subscriptions.clear();
        refreshSubscriptions.clear();
        // Stops the sync started through observeSync in loadPublication; it is guarded by the same
        // feature flag.
        if (AppComponent4.getInstance().getAppSettings().featureFlags.syncEnabled) {
            AppComponent4.getInstance().getSyncManager().stopSync();
        }
        // getIssuePager forces the lazy value, so a pager is created here even if no load ever
        // ran, and is then cleared.
        getIssuePager().clear();
        Disposable disposable = this.disposable;
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public final LatestIssuesRepository getIssuePager() {
        return this.issuePager.getValue();
    }

    /**
     * Passes null when there are no saved details; the result can be null, which
     * getServiceOrDefault and isService check.
     */
    public final Service getPreferredService() {
        PublicationDetails publicationDetails = savedDetails;
        String preferredServiceName = publicationDetails == null ? null : publicationDetails.preferredServiceName;
        return serviceManager.findByKey(preferredServiceName);
    }

    /**
     * The issues grid leads with the service selection header: no service is preferred for this
     * title and the user has more than one service to read it with.
     */
    public final boolean isService() {
        return getPreferredService() == null && serviceManager.getAllServices().size() > 1;
    }

    /** Auto delivery (IxnoTor) is on, so the issues grid leads with the title's auto-download switch. */
    public final boolean isIxnoTor() {
        return AppComponent4.getInstance().getRemoteConfig().isIxnoTor();
    }

    /**
     * Falls back to the global ServiceHolder service when no preferred service is found; callers
     * such as loadPublication assert the result and loadIssueDetails checks it.
     */
    public final Service getServiceOrDefault() {
        Service defaultService = getPreferredService();
        return defaultService == null ? ServiceHolder.get() : defaultService;
    }

    /**
     * Builds the order state of the given publication
     */
    public final void loadPublicationState(final String cid) {
        IssueOrderHelper.OrderState state = new IssueOrderHelper.OrderState();

        state.cid = cid;
        // remember the service
        state.service = currentService.getValue();
        // Without a selected service, the preferred one is used, or else the global one.
        if (state.service == null) {
            state.service = getServiceOrDefault();
        }

        // Uses the service's cached syncState when present; otherwise takes the subscription
        // status returned by fetchSubscriptionStatus for that service.
        if (state.service.syncState == null) {
            state.localization = SubscriptionRequests.fetchSubscriptionStatus(state.service);
        } else {
            state.localization = state.service.syncState;
        }
        // checked is true when SubscriptionManager has a subscription for this cid on the service;
        // updateIsSaved mirrors it into isSaved.
        state.checked = SubscriptionManager.findSubscription(state.cid, state.service) != null;

        // The queried service is handed to ActionCallback together with the view model, so the
        // flag result is tied to the service it was requested for.
        final Service queriedService = state.service;
        CompositeDisposable compositeSubscription = subscriptions;
        Single flagRequest = SubscriptionRequests.fetchCatalogFlag(queriedService)
                .observeOn(AndroidSchedulers.mainThread());
        // Errors from the catalog flag request are ignored; the rest of the order state still
        // applies.
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new ActionCallback(queriedService, this), Functions.emptyConsumer());
        flagRequest.subscribe(observer);
        // The observer itself is the disposable added, so clearing subscriptions cancels a pending
        // flag request.
        compositeSubscription.add(observer);
        // Replaces any earlier order state; shouldShowAds, updateIsSaved and requestDownload read
        // it.
        publicationState = state;
    }

    /**
     * Loads the publication and subscribes to its updates
     *
     * @param cid publication cid
     */
    public final void loadPublication(final String cid) {
        // IssueLoader and latestIssues share one lazily created pager, whose day window is fixed
        // the first time it is used.
        issueLoader = new IssueLoader(cid, getIssuePager());
        LatestIssuesRepository pager = getIssuePager();
        Service defaultService = getServiceOrDefault();
        // Throws when neither a preferred nor a global service exists.
        Intrinsics.checkNotNull(defaultService);
        latestIssues = pager.getIssuesSubject(new Pair<>(defaultService, cid));

        // Every event-bus stream below is delivered on the main thread to a FavoriteHandler or
        // PublicationCallback whose mode number selects the reaction; all are disposed with
        // subscriptions.
        subscriptions.add(EventBus.bus.observe(CatalogListHolder.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FavoriteHandler(this, cid, 0)));

        subscriptions.add(EventBus.bus.observe(IssueOrderHelper.OrderTarget.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PublicationCallback(this, 1)));

        subscriptions.add(EventBus.bus.observe(ServicePair.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FavoriteHandler(this, cid, 1)));

        subscriptions.add(EventBus.bus.observe(ServiceFlag.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FavoriteHandler(this, cid, 2)));


        subscriptions.add(EventBus.bus.observe(EmptyMarker.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FavoriteHandler(this, cid, 3)));

        BundleCatalogController bundleCatalogController = bundleLoader;
        if (bundleCatalogController != null) {
            // This stream has no observeOn, so its callback runs on whatever thread the subject
            // emits from, and an error is passed to RxJava's global error handler rather than
            // handled here.
            subscriptions.add(bundleCatalogController.collectionsState
                    .subscribe(new PublicationCallback(this, 2), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()));
        }

        subscriptions.add(latestIssues.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PublicationCallback(this, 3), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()));

        // ViewActionTask runs on the io scheduler and DispatchRunnable is called on the main
        // thread once it completes.
        subscriptions.add(new CompletableFromAction(new ViewActionTask(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DispatchRunnable(this, cid)));

        if (AppComponent4.getInstance().getAppSettings().featureFlags.syncEnabled) {
            subscriptions.add(AppComponent4.getInstance().getSyncManager().observeSync(favoriteListener));
        }

        // The order state and isSaved are built after all streams are subscribed.
        loadPublicationState(cid);
        updateIsSaved();

        // A Ref.ObjectRef gives AdapterObserver a mutable holder that starts at the default
        // service.
        Ref.ObjectRef<Service> service = new Ref.ObjectRef<>();
        service.element = getServiceOrDefault();
        serviceObserver = new AdapterObserver(service, cid, this);

        // observeForever delivers currentService's value to the observer right away when one is
        // already set.
        currentService.observeForever(serviceObserver);
    }

    /**
     * Ads are shown only when none of these hold: OEM ads disabled, isLoading, a free publication,
     * localization items, a positive free count, the title or its parent found in a collection,
     * supplement bundle or cached bundle, a pending localization, or a non-empty custom filter.
     * For example, a localization with isFree true and count 3 makes hasFreeCount true, so the
     * result is false.
     */
    public final boolean shouldShowAds() {
        IssueOrderHelper.OrderState localizationState = publicationState;
        LocalizationInfo localizationInfo = localizationState == null ? null : localizationState.localization;

        boolean adsDisabled = appConfiguration.oemParams.isDisabled;

        // check local cache
        CatalogItem publicationDetails = publicationDetailsLive.getValue();
        boolean isFree = publicationDetails != null && publicationDetails.free;
        boolean hasItems = localizationInfo != null && localizationInfo.hasItems();
        boolean hasFreeCount = localizationInfo != null && localizationInfo.isFree && localizationInfo.count > 0;

        String currentCid = cid;
        Intrinsics.checkNotNull(currentCid);
        // The list holds the current cid and, for a child publication, its parent cid in front, so
        // ownership of either one counts.
        List<String> cids = CollectionsKt.mutableListOf(currentCid);
        CatalogItem publicationDetails2 = publicationDetailsLive.getValue();
        if (publicationDetails2 != null && publicationDetails2.hasParent()) {
            CatalogItem publicationDetails3 = publicationDetailsLive.getValue();
            String parentCid = null;
            if (publicationDetails3 != null) {
                parentCid = publicationDetails3.parentCid;
            }
            Intrinsics.checkNotNull(parentCid);
            cids.add(0, parentCid);
        }

        // check cached bundles and collections
        boolean inCachedBundles = false;
        // For each bundle id in the localization items, the cached bundles with that id are
        // collected, and the loop stops at the first entry whose bundles pass
        // BundleMatcher.containsCids for the cid list; missing controller, state or values skip
        // the entry.
        if (localizationInfo != null && localizationInfo.items != null) {
            for (CacheEntry entry : localizationInfo.items) {
                BundleCatalogController bundleCatalogController = bundleLoader;
                if (bundleCatalogController == null) {
                    continue;
                }
                ReplaySubject<Result<List<Bundle>>> bundlesState = bundleCatalogController.bundlesState;
                if (bundlesState == null) {
                    continue;
                }
                Result<List<Bundle>> bundlesResult = bundlesState.getValue();
                if (bundlesResult == null) {
                    continue;
                }
                List<Bundle> bundles = bundlesResult.getValue();
                if (bundles == null) {
                    continue;
                }
                List<Bundle> entryBundles = new ArrayList<>();
                for (Bundle bundle : bundles) {
                    if (Intrinsics.areEqual(bundle.getIdString(), entry.value)) {
                        entryBundles.add(bundle);
                    }
                }
                if (BundleMatcher.containsCids(entryBundles, cids, true)) {
                    inCachedBundles = true;
                    break;
                }
            }
        }

        BundleCatalogController bundleCatalogController2 = bundleLoader;
        boolean inCollections;
        if (bundleCatalogController2 != null) {
            Result<List<UserBundleProduct>> collectionsResult = bundleCatalogController2.collectionsState.getValue();
            List<UserBundleProduct> collections;
            // Active collections are matched against the cid list together with the current
            // bundles state value.
            inCollections = collectionsResult != null && (collections = collectionsResult.getValue()) != null
                    && BundleMatcher.containsActiveCids(collections, cids, true,
                    ScreenUtils.valueOrNull(bundleCatalogController2.bundlesState.getValue()));
        } else {
            inCollections = false;
        }

        boolean inBundles;
        // Supplement and cached bundle matches are combined only when no collection matched; a
        // collection match alone already sets inBundles.
        if (!inCollections) {
            BundleCatalogController bundleCatalogController3 = bundleLoader;
            boolean inSupplements;
            if (bundleCatalogController3 != null) {
                Result<List<Bundle>> supplementsResult = bundleCatalogController3.supplementsState.getValue();
                List<Bundle> supplementBundles;
                inSupplements = supplementsResult != null && (supplementBundles = supplementsResult.getValue()) != null
                        && BundleMatcher.containsCids(supplementBundles, cids, true);
            } else {
                inSupplements = false;
            }
            inBundles = inSupplements || inCachedBundles;
        } else {
            inBundles = true;
        }

        boolean isLoadingState = localizationInfo != null && localizationInfo.pending;
        // Any non-empty custom filter text suppresses ads.
        boolean hasCustomFilter = appConfiguration.oemParams.customFilter.length() > 0;
        return !(adsDisabled || isLoading || isFree || hasItems || hasFreeCount || inBundles || isLoadingState || hasCustomFilter);
    }

    public final Single<List<HubItem.Newspaper>> loadHubNewspapers(CatalogItem newspaper, ListingType type) {
        // Returns an immediate empty list when isSupplementsEnabled is true, without building a
        // filter.
        if (isSupplementsEnabled) {
            return new SingleJust(EmptyList.INSTANCE);
        }

        NewspaperFilter filter = CatalogFilters.createAllFilter();

        final boolean regional;
        switch (type) {
            case SUPPLEMENTS:
                filter.parentItem = newspaper;
                regional = false;
                break;
            case REGIONAL_EDITIONS:
                filter.parentForEditions = newspaper;
                regional = true;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        // The filter is limited to the newspaper's own service only when its name resolves through
        // the history manager; otherwise no service is set here.
        if (newspaper.getServiceName() != null) {
            Service service = AppComponent4.getInstance().getHistoryManager().findService(newspaper.getServiceName());
            if (service != null) {
                filter.setService(service);
            }
        }
        filter.fillCountries = true;
        // The app mode decides between sorting by configured order and by rate.
        filter.setSort(appConfiguration.appMode.sortByOrder ? NewspaperFilter.SortType.Order : NewspaperFilter.SortType.Rate);

        return AppComponent4.getInstance()
                .getCatalogManager()
                .observeNewspapers(filter)
                .map(new ContactPresenter(this))
                .map(new HubItemMapper(regional))
                .onErrorReturn(app.publications3.ResultMapper.emptyListFallback);
    }

    /**
     * @param action action to invoke after bundles and collections are loaded
     */
    public final void withBundlesLoaded(Function0<Unit> action) {
        BundleCatalogController bundleCatalogController = bundleLoader;
        if (bundleCatalogController != null) {
            // Drops the previous wait, so only the most recent action remains pending.
            refreshSubscriptions.clear();

            // The action is kept in a Ref holder that CallbackRouter receives.
            final Ref.ObjectRef<Function0<Unit>> callback = new Ref.ObjectRef<>();
            callback.element = action;


            // refresh is started before subscribing; both states are ReplaySubjects, so
            // combineLatest also sees earlier emissions and emits once each has emitted at least
            // once.
            bundleCatalogController.refresh();

            ReplaySubject<Result<List<UserBundleProduct>>> collectionsSubject = bundleCatalogController.collectionsState;
            ReplaySubject<Result<List<Bundle>>> supplementsSubjects = bundleCatalogController.supplementsState;

            CompositeDisposable compositeSubscription = refreshSubscriptions;
            Disposable subscription = Observable.combineLatest(collectionsSubject, supplementsSubjects, ActionDispatcher.MERGE_RESOURCES)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CallbackRouter(callback), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer());
            compositeSubscription.add(subscription);
        } else {
            // Without a bundle controller the action runs at once, on the calling thread.
            action.invoke();
        }
    }

    /**
     * Zips the local newspaper record with the mastheads status for the default service; mastheads
     * errors go through errorFallback, while an error from observeNewspaper still fails the zip.
     * With no observeOn, FavoriteHandler mode 4 runs on the thread the sources finish on and
     * receives either the merged value or the error, the other argument being null.
     */
    public final void observeFavoriteStatus(String cid) {
        Disposable subscription = Single.zip(
                catalogRepository.observeNewspaper(cid),
                CatalogApi.getMastheads(getServiceOrDefault(), cid).map(StatusMapper.INSTANCE).onErrorReturn(app.publications3.ResultMapper.errorFallback),
                ActionDispatcher.MERGE_MASTHEAD)
                .subscribe((io.reactivex.functions.BiConsumer) new FavoriteHandler(this, cid, 4));
        subscriptions.add(subscription);
    }

    /**
     * Acts only on a Loading result with a non-empty list: for items [A, B], cid becomes A's cid
     * and loadPublication runs; Idle, other result types and null or empty lists do nothing.
     */
    public final void onNewspapersLoaded(Result<List<CatalogItem>> publications) {
        if (publications instanceof Result.Loading) {
            Result.Loading loaded = (Result.Loading) publications;
            Collection publications2 = (Collection) loaded.getValue();
            if (!(publications2 == null || publications2.isEmpty())) {
                Object firstItem = CollectionsKt.first((List) loaded.getValue());
                String cid = ((CatalogItem) firstItem).cid;
                this.cid = cid;
                Intrinsics.checkNotNull(cid);
                loadPublication(cid);
            }
        }
    }

    public final void loadIssueDetails() {
        final Service service = getServiceOrDefault();
        // Loads only when a service exists, ScreenUtils.needsLoad accepts the current titleResult
        // and online stories are enabled.
        if (service != null && ScreenUtils.needsLoad(titleResult.getValue()) && showOnlineStories) {
            String currentCid = cid;
            Intrinsics.checkNotNull(currentCid);
            subscriptions.add(CatalogApi.getPublicationOwner(service, currentCid)
                    .map(app.publications3.ResultMapper.payloadExtractor)
                    .doOnSubscribe(new PublicationCallback(this, 5))
                    .flatMap(new ServiceResultMapper(service, 13))
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PublicationCallback(this, 6),
                            new PublicationCallback(this, 7)));
        }
    }

    public final void loadInitialPublication() {
        // A known cid goes straight to loadPublication; otherwise the latest-issue-dates catalog
        // of the global service, sorted by date, supplies the first publication.
        if (cid != null) {
            loadPublication(cid);
        } else {
            Service service = ServiceHolder.get();
            if (service != null) {
                NewspaperFilter filter = new NewspaperFilter(NewspaperFilter.FilterMode.LatestIssueDates);
                filter.setSort(NewspaperFilter.SortType.Date);
                filter.setService(service);
                filter.setTitle(filter.title);
                filter.setPath(service.getName());
                filter.skipSupplementsSelection = true;
                // loadCatalog returns its result directly and also receives a SearchResultHandler;
                // only a non-null result is passed on to onNewspapersLoaded.
                Result<List<CatalogItem>> loadCatalog = new NewspaperCatalog().loadCatalog(filter, new SearchResultHandler(this));
                if (loadCatalog != null) {
                    onNewspapersLoaded(loadCatalog);
                }
            }
        }
    }

    public final void requestDownload(boolean subscribe) {
        // With subscribe true the subscription is updated for the order state's cid and service
        // and nothing happens when no order state exists; with false the flag is set at once.
        if (subscribe) {
            IssueOrderHelper.OrderState orderState = publicationState;
            if (orderState != null) {
                SubscriptionManager.updateSubscription(orderState.cid, false, true, true, orderState.service, new SubscriptionManager.UpdateCallback() {
                    @Override
                    public void onError(String message) {
                        // LiveData.setValue must run on the main thread, so these callbacks are
                        // expected to be invoked there.
                        PublicationViewModel.this.message.setValue(message);
                    }

                    @Override
                    public void onSuccess() {
                        PublicationViewModel.this.isSubscriptionRequired.setValue(Boolean.TRUE);
                    }
                });
            }
        } else {
            isSubscriptionRequired.setValue(Boolean.TRUE);
        }
    }

    /**
     * Rebuilds the order state of the current publication and the saved flag after an order
     * event; does nothing before a publication is chosen.
     */
    public final void refreshOrderState() {
        if (cid != null) {
            loadPublicationState(cid);
            updateIsSaved();
        }
    }

    /**
     * Leaves isSaved unchanged while no order state exists.
     */
    public final void updateIsSaved() {
        IssueOrderHelper.OrderState state = publicationState;
        if (state != null) {
            isSaved.setValue(state.checked);
        }
    }

    public final void refreshSubscriptionStatus() {
        CompositeDisposable compositeSubscription = subscriptions;
        // Picks the service the same way as loadPublicationState: the selected one, else the
        // preferred or global one.
        Service service = currentService.getValue();
        if (service == null) {
            service = getServiceOrDefault();
        }
        // No observeOn is applied, so PublicationCallback mode 8 runs on the thread the snapshot
        // emits from.
        Disposable subscription = SubscriptionRequests.fetchSubscriptionsSnapshot(service).subscribe(new PublicationCallback(this, 8));
        compositeSubscription.add(subscription);
    }

    /**
     * Immutable screen arguments with value equality over all seven fields; date is free text that
     * is later parsed as yyyyMMdd after removing separators.
     */
    public static final class PublicationDetails {
        public final String cid;
        public final String title;
        public final String preferredServiceName;
        public final boolean isSubscribeButtonEnabled;
        public final boolean forceDownload;
        public final boolean editionMode;
        public final String date;

        public PublicationDetails(String cid, String title, String preferredServiceName, boolean isSubscribeButtonEnabled, boolean forceDownload, boolean editionMode, String date) {
            this.cid = cid;
            this.title = title;
            this.preferredServiceName = preferredServiceName;
            this.isSubscribeButtonEnabled = isSubscribeButtonEnabled;
            this.forceDownload = forceDownload;
            this.editionMode = editionMode;
            this.date = date;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("PublicationDetails(cid=");
            builder.append(this.cid);
            builder.append(", title=");
            builder.append(this.title);
            builder.append(", preferredServiceName=");
            builder.append(this.preferredServiceName);
            builder.append(", isSubscribeButtonEnabled=");
            builder.append(this.isSubscribeButtonEnabled);
            builder.append(", forceDownload=");
            builder.append(this.forceDownload);
            builder.append(", editionMode=");
            builder.append(this.editionMode);
            builder.append(", date=");
            builder.append(this.date);
            builder.append(")");
            return builder.toString();
        }

        @Override
        public int hashCode() {
            // Fields are combined in declaration order with multiplier 31, nulls counting 0 and
            // booleans 1 or 0, so all-null and all-false details hash to 0 and equal details hash
            // alike.
            int result = this.cid == null ? 0 : this.cid.hashCode();
            result = (result * 31) + (this.title == null ? 0 : this.title.hashCode());
            result = (result * 31) + (this.preferredServiceName == null ? 0 : this.preferredServiceName.hashCode());
            result = (result * 31) + (this.isSubscribeButtonEnabled ? 1 : 0);
            result = (result * 31) + (this.forceDownload ? 1 : 0);
            result = (result * 31) + (this.editionMode ? 1 : 0);
            return result * 31 + (this.date == null ? 0 : this.date.hashCode());
        }

        @Override
        public boolean equals(Object that) {
            // Fields are compared in declaration order and the first difference returns false;
            // null fields equal only null.
            if (this == that) {
                return true;
            } else if (!(that instanceof PublicationDetails)) {
                return false;
            } else {
                PublicationDetails other = (PublicationDetails) that;
                if (!Intrinsics.areEqual(this.cid, other.cid)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.title, other.title)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.preferredServiceName, other.preferredServiceName)) {
                    return false;
                } else if (this.isSubscribeButtonEnabled != other.isSubscribeButtonEnabled) {
                    return false;
                } else if (this.forceDownload != other.forceDownload) {
                    return false;
                } else if (this.editionMode != other.editionMode) {
                    return false;
                } else {
                    return Intrinsics.areEqual(this.date, other.date);
                }
            }
        }
    }
}
