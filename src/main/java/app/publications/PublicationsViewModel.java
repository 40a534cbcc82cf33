/*
 * Backs the publications hub. It builds a NewspaperFilter for the current service, loads the
 * catalog, and folds the catalog, per-title latest-issue and RSS results into LiveData the screen
 * observes. loadPublications, refresh and reload start the work. Catalog results reach applyResult
 * through PublicationsResultCallback; applyResult updates title state and runs a ServiceTask off
 * the main thread. Latest issues arrive in onPublicationsLoaded and filtered lists in
 * onFilteredPublications, and both mutate the PublicationData already held in publicationData
 * before re-posting it.
 */
package app.publications;

import publications.PublicationsViewEvent;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.internal.operators.single.SingleFromCallable;

import mylibrary.BaseViewModel;

import app.bundles.ServiceTask;

import app.publications3.LatestIssuesRepository;
import app.publications3.NewspaperCatalog;

import kotlin.collections.CollectionsKt;

import app.common.Result;
import app.common.ResourceHelper;

import app.di.AppComponent4;

import app.issues.IssuesErrorHandler;
import app.issues.NewspaperRepository;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;
import kotlin.Pair;

import app.loaders.PublicationsLoader;

import app.mapping.LiveDataUtils;

import app.publication.PublicationData;

import app.publications.ui.StateObserver;

import app.resources.ScreenUtils;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;

import io.reactivex.schedulers.Schedulers;

import app.selection.CidPair;

import services.ServiceHolder;

import app.settings2.AppConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.CidFilter;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.PubHubConfiguration;
import com.evsanor.pressreader.android.publications.model.Section;
import com.evsanor.pressreader.android.publications.model.Type;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class PublicationsViewModel extends BaseViewModel {
    /**
     * Hub open state; every new view model starts at None.
     */
    public static enum ViewState {
        None,
        Opened,
        Closed
    }

    public final ResourceHelper resourcesManager;

    /**
     * Cleared in onCleared; the ServiceTask work started by applyResult goes into the inherited
     * subscriptions set instead.
     */
    public final CompositeDisposable disposables;

    /**
     * Holds the combined hub state; posted with postValue and read back with getValue to
     * merge later results.
     */
    public final MutableLiveData<Result<PublicationData>> publicationData;

    public final AppConfig appConfig;

    /**
     * Loads newspapers for the RSS feed mode; reload resets its states and onCleared clears its
     * subscription sets.
     */
    public final NewspaperRepository feedLoader;

    /**
     * Emptied at the start of loadRssFeed and then filled by FeedResultCallback; getChannelCids
     * exposes it.
     */
    public final MutableLiveData<Result<List<String>>> rssFeedTitles;

    /**
     * Receives a Refresh event after each refresh and reload.
     */
    public final MutableLiveData<PublicationsViewEvent> viewEvents;

    public ViewState viewState;

    /**
     * Snapshot of the onboarding setting taken at construction and used by createFilter.
     * onFilteredPublications rereads the live setting instead.
     */
    public boolean favoritesOnly;

    public final NewspaperCatalog catalogLoader;

    /**
     * Page size comes from an integer resource; the same pager is handed to every CidPair that
     * applyResult creates.
     */
    public final LatestIssuesRepository latestIssuesPager;

    public final AppConfig.PublicationDetailsSupplementsSort feedSettings;

    public PublicationsLoader publicationsLoader;

    /**
     * Set to true in the constructor. It selects the LatestIssueDates filter and decides whether
     * the mappers rewrite or pass results through.
     */
    public boolean isSingleTitle;

    /**
     * True only when the first section of the OEM home configuration has type All.
     */
    public final boolean isAllType;

    /**
     * Whether the catalog holds more than one title; it is set only while no newspapers are shown.
     */
    public final MutableLiveData<Boolean> hasMultipleTitles;

    public final MutableLiveData<Integer> latestIssuesCount;

    public String selectedCid;

    /**
     * Disposable pair for the first catalog title. It is replaced when that cid changes and
     * disposed in onCleared.
     */
    public CidPair selectedCidPair;

    public Boolean cachedFlag;

    /**
     * Read by ErrorResourceMapper, which unboxes it whenever isSingleTitle is true.
     */
    public Boolean reopeningWithoutFeed;

    public PublicationsViewModel(ResourceHelper resourcesManager) {
        super();
        Intrinsics.checkNotNullParameter(resourcesManager, "resourcesManager");
        this.resourcesManager = resourcesManager;
        this.appConfig = AppComponent4.getInstance().getAppSettings();
        this.disposables = new CompositeDisposable();
        this.viewState = PublicationsViewModel.ViewState.None;
        this.favoritesOnly = AppComponent4.getInstance().getAppSettings().onboardingSettings.favoritesOnly;
        this.catalogLoader = new NewspaperCatalog();
        this.latestIssuesPager = new LatestIssuesRepository(resourcesManager.getInteger(R.integer.publications_latest_issues_count), 0 , 2);
        this.feedSettings = AppComponent4.getInstance().getAppSettings().oemBuildParams.getSupplementsSort();
        // The loader is reset and, when a current service exists, started at once. Its
        // subscription goes into the loader's own set, which onCleared clears.
        PublicationsLoader loader = new PublicationsLoader(resourcesManager);
        loader.reset("", null, null);
        final Service service = AppComponent4.getInstance().getHistoryManager().getCurrentService();
        if (service != null) {
            Disposable disposable = loader.load(service, null).subscribe();
            loader.disposables.add(disposable);
        }
        this.publicationsLoader = loader;
        this.isSingleTitle = true;
        // An empty home configuration leaves section null, so isAllType becomes false.
        Section section = CollectionsKt.firstOrNull(PubHubConfiguration.Companion.getOem_home().getItems());
        this.isAllType = (section != null ? section.getType() : null) == Type.All;
        this.publicationData = new MutableLiveData<>();
        this.feedLoader = new NewspaperRepository(resourcesManager);
        this.rssFeedTitles = new MutableLiveData<>();
        this.viewEvents = new MutableLiveData<>();
        this.hasMultipleTitles = new MutableLiveData<>();
        this.latestIssuesCount = new MutableLiveData<>();
    }

    /**
     * Releases every subscription set: its own, the loaders', the catalog's, the pager's and the
     * selected pair's. Last come the inherited subscriptions that hold ServiceTask work.
     */
    @Override
    public void onCleared() {
        this.disposables.clear();
        this.publicationsLoader.disposables.clear();
        NewspaperRepository feedLoader = this.feedLoader;
        feedLoader.loader.clear();
        feedLoader.requests.clear();
        feedLoader.requests.subscriptions.clear();
        this.catalogLoader.clear();
        this.catalogLoader.subscriptions.clear();
        this.latestIssuesPager.clear();
        CidPair cidPair = this.selectedCidPair;
        if (cidPair != null) {
            cidPair.getFirst().dispose();
            cidPair.getSecond().dispose();
        }

        subscriptions.dispose();
    }

    /**
     * Builds the catalog filter for a service in one of three modes. Single title uses
     * LatestIssueDates sorted by date. favoritesOnly uses Favorites, sorted by Order when the news
     * feed API is None and by Date otherwise. Any other case uses All sorted by Order. All three
     * modes set the same title, path (the service name) and supplement flags.
     */
    public final NewspaperFilter createFilter(Service service) {
        String title = resourcesManager.getString(R.string.newspaper_details_label);
        // An empty details label falls back to the placeholder string.
        boolean z2 = title.length() == 0;
        if (z2) {
            title = resourcesManager.getString(R.string.newspaper_details_label_placeholder);
        }

        boolean isCidAll = false;
        // Supplements are kept only when the first home section's cid filter is CidFilter.All.
        // With any other filter, or no section, both skip flags are true.
        Section section = CollectionsKt.firstOrNull(PubHubConfiguration.Companion.getOem_home().getItems());
        if ((section == null ? null : section.getCidFilter()) instanceof CidFilter.All) {
            isCidAll = true;
        }
        NewspaperFilter.FilterMode mode;
        if (this.isSingleTitle) {
            NewspaperFilter filter = new NewspaperFilter(NewspaperFilter.FilterMode.LatestIssueDates);
            filter.setSort(NewspaperFilter.SortType.Date);

            filter.setService(service);
            filter.setTitle(title);
            filter.setPath(service.getName());
            filter.skipSupplementsSelection = filter.skipSupplements = !isCidAll;

            return filter;
        } else if(this.favoritesOnly) {
            mode = NewspaperFilter.FilterMode.Favorites;
            final NewspaperFilter filter = new NewspaperFilter(mode);
            AppConfig.NewsFeedApi feedMode = appConfig.oemBuildParams.newsFeedApi;
            NewspaperFilter.SortType sort = null;

            switch(feedMode) {
                case None:
                    sort = NewspaperFilter.SortType.Order;
                    break;

                default:
                    sort = NewspaperFilter.SortType.Date;
                    break;
            }

            filter.setSort(sort);

            filter.setService(service);
            filter.setTitle(title);
            filter.setPath(service.getName());
            filter.skipSupplementsSelection = filter.skipSupplements = !isCidAll;

            return filter;
        } else {
            mode = NewspaperFilter.FilterMode.All;
            NewspaperFilter filter = new NewspaperFilter(mode);
            filter.setSort(NewspaperFilter.SortType.Order);

            filter.setService(service);
            filter.setTitle(title);
            filter.setPath(service.getName());
            filter.skipSupplementsSelection = filter.skipSupplements = !isCidAll;

            return filter;
        }
    }

    public final boolean isFlagEnabled() {
        AppComponent4 component = AppComponent4.getInstance();
        return component.getAppSettings().oemBuildParams.flagEnabled;
    }

    /**
     * Runs only in the PublicationsRSSFeed feed mode. It first empties rssFeedTitles, then loads
     * newspapers for the current service and hands the callback to IssuesErrorHandler. Without a
     * service, nothing loads and the titles stay empty.
     */
    public final void loadRssFeed() {
        if (getFeedMode() == AppConfig.NewsFeedApi.PublicationsRSSFeed) {
            LiveDataUtils.postEmpty(this.rssFeedTitles);
            NewspaperRepository feedLoader = this.feedLoader;
            FeedResultCallback callback = new FeedResultCallback(this);
            Objects.requireNonNull(feedLoader);
            Intrinsics.checkNotNullParameter(callback, "completion");
            Service service = ServiceHolder.getService();
            if (service != null) {
                // The subscription joins feedLoader.loader so that onCleared disposes it.
                feedLoader.loader.add(feedLoader.loadNewspapers(service).subscribe((BiConsumer) new IssuesErrorHandler(callback, feedLoader)));
            }
        }
    }

    /**
     * Does nothing without a current service. A non-null result returned by loadCatalog is applied
     * at once. Later results come through the callback, which carries the same filter.
     */
    public final void loadPublications() {
        Service service = ServiceHolder.getService();
        if (service == null) {
            return;
        }

        NewspaperFilter filter = createFilter(service);
        Result<List<CatalogItem>> catalog = catalogLoader.loadCatalog(filter, new PublicationsResultCallback(this, filter));
        if (catalog != null) {
            applyResult(catalog, filter);
        }
    }

    /** The feed mode (getFeedMode) under the name the RSS collection screen reads. */
    public final AppConfig.NewsFeedApi getFeedType() {
        return getFeedMode();
    }

    /** The cids of the RSS feed's channels: rssFeedTitles, loaded by loadRssFeed. */
    public final MutableLiveData<Result<List<String>>> getChannelCids() {
        return rssFeedTitles;
    }

    public final AppConfig.NewsFeedApi getFeedMode() {
        AppComponent4 component = AppComponent4.getInstance();
        return component.getAppSettings().oemBuildParams.newsFeedApi;
    }

    /**
     * Clears the catalog loader before loading, then posts Refresh. Unlike reload, it leaves the
     * latest-issues pager and the RSS feed alone.
     */
    public final void refresh() {
        catalogLoader.clear();
        loadPublications();
        emitDefaultEvent();
    }

    /**
     * Completion callback for loadRssFeed. Because it writes with setValue, LiveData requires it
     * to be invoked on the main thread.
     */
    public static final class FeedResultCallback extends Lambda implements Function1 {
        final PublicationsViewModel viewModel;

        @Override
        public Object invoke(Object p) {
            Result result = (Result)p;
            Intrinsics.checkNotNullParameter(result, "it");
            // Uses setValue rather than postValue, unlike most writes here.
            this.viewModel.rssFeedTitles.setValue(result);
            return Unit.INSTANCE;
        }

        FeedResultCallback(PublicationsViewModel viewModel) {
            super(1);
            this.viewModel = viewModel;
        }
    }

    /**
     * Callback given to loadCatalog. It keeps the filter the request used so that applyResult
     * receives that filter with each result.
     */
    public static final class PublicationsResultCallback extends Lambda implements Function1 {
        final NewspaperFilter filter;
        final PublicationsViewModel viewModel;

        @Override
        public Object invoke(Object p) {
            Result result = (Result)p;
            Intrinsics.checkNotNullParameter(result, "it");
            this.viewModel.applyResult(result, filter);
            return Unit.INSTANCE;
        }

        PublicationsResultCallback(PublicationsViewModel viewModel, NewspaperFilter filter) {
            super(1);
            this.viewModel = viewModel;
            this.filter = filter;
        }
    }

    /**
     * Merges the latest issues of one title, whose cid is pair.second, into the current
     * PublicationData. Results for a service other than the current one are dropped. The method is
     * synchronized, so two calls cannot interleave their map update and completeness check.
     */
    public synchronized final void onPublicationsLoaded(Result<List<CatalogItem>> result, Pair<Service, String> pair) {
        Service service = AppComponent4.getInstance().getHistoryManager().getCurrentService();
        if (!Intrinsics.areEqual(pair.getFirst(), service)) {
            return;
        }

        // A failure posts a Failure and then falls through to the Loading check below.
        if (result instanceof Result.Failure) {
            publicationData.postValue(new Result.Failure<>("", true, null, false, 12));
        }

        if (result instanceof Result.Loading) {
            // Needs loaded data already in publicationData; without it, a Failure is posted
            // instead.
            PublicationData data = ScreenUtils.getLoadedData(publicationData.getValue());
            if (data != null) {
                Map latestIssues = data.latestIssues;
                Object cidKey = pair.getSecond();
                Iterable<CatalogItem> items = (Iterable<CatalogItem>) ((Result.Loading) result).data;
                // Each catalog item becomes a HubItem.Newspaper with all boolean flags false.
                Collection collection = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(items, 10));
                for (CatalogItem catalogItem : items) {
                    collection.add(new HubItem.Newspaper(catalogItem, false, false, false, false, 28, null));
                }
                // Stored under the cid, replacing any earlier list for it; the map inside the held
                // data is mutated in place.
                latestIssues.put(cidKey, collection);

                // Posts only once every listed newspaper's cid has an entry. With newspapers A and
                // B, the result for A alone posts nothing, and the later result for B posts the
                // merged data. With no newspapers, the first result posts.
                boolean all = true;
                for (HubItem.Newspaper item : data.newspapers) {
                    String cid = item.getNewspaper().cid;
                    Intrinsics.checkNotNullExpressionValue(cid, "item.newspaper.cid");
                    if (data.latestIssues.get(cid) == null) {
                        all = false;
                    }
                }

                if (all) {
                    // Re-posts the same data object as Loading.
                    publicationData.postValue(new Result.Loading<>(data, false, 2));
                }
            } else {
                publicationData.postValue(new Result.Failure<>("", true, null, false, 12));
            }
        }
    }

    /**
     * Replaces the current data's issues with the filtered catalog items and posts the result
     * carrying that data. A result without data leaves the issues unchanged. When no data is held,
     * the result is posted with null data.
     */
    public final void onFilteredPublications(Result<List<CatalogItem>> result) {
        Result<PublicationData> loaded = publicationData.getValue();
        PublicationData data = (loaded == null ? null : loaded.getData());
        Iterable<? extends CatalogItem> iterable = result.getData();
        if (iterable != null) {
            List<HubItem.Newspaper> newspapers;
            // True when the held data already lists more than one newspaper; absent data counts as
            // zero.
            boolean multipleFeeds = (data != null && (newspapers = data.newspapers) != null ? newspapers.size() : 0) > 1;
            if (data != null) {
                // Reads the live onboarding setting, not the favoritesOnly snapshot.
                boolean favoritesMode = AppComponent4.getInstance().getAppSettings().onboardingSettings.favoritesOnly;
                if (favoritesMode) {
                    // Keep one entry per title, but only when that still leaves more than one
                    HashSet<String> seenCids = new HashSet<>();
                    ArrayList<CatalogItem> unique = new ArrayList<>();
                    for (CatalogItem item : iterable) {
                        // The first item for each cid wins and catalog order is kept. For example,
                        // cids A,A,B become A,B, but A,A stays A,A because one unique item is not
                        // more than one.
                        if (seenCids.add(item.cid)) {
                            unique.add(item);
                        }
                    }
                    if (unique.size() > 1) {
                        iterable = unique;
                    }
                }
                ArrayList<HubItem.Newspaper> collection = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                for (CatalogItem catalogItem : iterable) {
                    // The second argument is true when the view is multi-title or already shows
                    // several newspapers.
                    collection.add(new HubItem.Newspaper(catalogItem, !isSingleTitle || multipleFeeds, false, false, false, 28, null));
                }

                Intrinsics.checkNotNullParameter(collection, "<set-?>");
                // Mutates the data object held by publicationData before it is re-posted below.
                data.issues = collection;
            }
        }

        publicationData.postValue(result.withData(data));
    }

    /**
     * Full reload: clears the latest-issues pager, reloads the catalog and posts Refresh. It then
     * resets both feed repository states to Idle before starting the RSS load.
     */
    public final void reload() {
        latestIssuesPager.clear();
        loadPublications();
        emitDefaultEvent();

        NewspaperRepository feedLoader = this.feedLoader;
        feedLoader.issuesState = new Result.Idle<>();
        feedLoader.newspapersState = new Result.Idle<>();
        loadRssFeed();
    }

    public final void emitDefaultEvent() {
        viewEvents.postValue(new PublicationsViewEvent.Refresh());
    }

    /**
     * Handles one catalog result for its filter. Without data, a Success turns the held state into
     * its loading form, a Failure posts a Failure, and other states change nothing. With data,
     * title state is updated while no newspapers are shown. Then a ServiceTask built from the
     * catalog and filter runs off the main thread.
     */
    public final void applyResult(Result<List<CatalogItem>> result, NewspaperFilter filter) {
        List<CatalogItem> catalog = result.getData();
        if (catalog == null) {
            if (result instanceof Result.Success) {
                MutableLiveData<Result<PublicationData>> publicationData = this.publicationData;
                publicationData.postValue(ScreenUtils.toLoading(publicationData.getValue()));
            } else if (result instanceof Result.Failure) {
                this.publicationData.postValue(new Result.Failure<>("", true, null, false, 12));
            }

            return;
        }
        Result<PublicationData> current = this.publicationData.getValue();
        // Title state is only updated while no newspapers are shown yet
        final boolean noPubs;
        // No loaded state counts as showing no newspapers. Loaded state with null data counts as
        // showing some, so the title update is skipped.
        if (current != null && ScreenUtils.isLoaded(current)) {
            PublicationData value = current.getData();
            List<HubItem.Newspaper> newspapers;
            noPubs = value != null && (newspapers = value.newspapers) != null && newspapers.isEmpty();
        } else {
            noPubs = true;
        }
        if (noPubs) {
            // setValue requires the main thread, so this branch must run there.
            hasMultipleTitles.setValue(catalog.size() > 1);
            CatalogItem it = CollectionsKt.firstOrNull(catalog);
            if (it != null) {
                CidPair cidPair = this.selectedCidPair;
                String selected = null;
                if (cidPair != null) {
                    selected = cidPair.cid;
                }
                // Only a change of the first cid replaces the pair: the old pair's two disposables
                // are disposed, then a new CidPair is built with the shared pager. The same first
                // cid keeps the existing pair.
                if (!Intrinsics.areEqual(selected, it.cid)) {
                    String cid = it.cid;
                    Intrinsics.checkNotNullExpressionValue(cid, "it.cid");
                    if (cidPair != null) {
                        cidPair.getFirst().dispose();
                        cidPair.getSecond().dispose();
                    }
                    selectedCidPair = new CidPair(cid, latestIssuesPager);
                }
            }

            // For feed modes other than RSS and None, a StateObserver is added to the publications
            // loader's feedState each time this branch runs.
            if (getFeedMode() != AppConfig.NewsFeedApi.PublicationsRSSFeed && getFeedMode() != AppConfig.NewsFeedApi.None) {
                this.publicationsLoader.feedState.addObserver(new StateObserver(this));
            }
        }

        CompositeDisposable cd = subscriptions;
        ServiceTask task = new ServiceTask(this, catalog, filter);
        // The task runs on Schedulers.io and its result is consumed on the Android main thread.
        // The subscription goes into the inherited set that onCleared disposes.
        cd.add((new SingleFromCallable<>(task)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new OwnerConsumer(this, 7)));
    }
}
