package app.di;

import dagger.internal.DoubleCheck;
import dagger.internal.MapFactory;
import javax.inject.Provider;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import account.AccountViewModel;
import app.ads.AdvertisementViewBuilder;
import app.analytics.ServiceProvider;
import app.analytics.TrackerBroadcaster;
import articles.ArticleCacheModule;
import app.articles.ArticlesViewModel;
import app.bookcatalog.BookRepository;
import app.books.BookCatalogService;
import app.books.BookServiceDeps;
import app.books.BookServiceHolder;
import app.books.ConfigHolder;
import app.cache.ServiceSubscriptionCache;
import app.cache.ServiceSubscriptionCacheProvider;
import catalog.CatalogProviderFactory;
import app.catalog.db.PagedMetadataTable;
import com.evsanor.pressreader.android.core.DataStorageHelper;
import common.CommonProviderFactory;
import app.common.DependencyProvider;
import common.ServiceCatalog;
import app.settings2.AppConfig;
import content.ArticleCache;
import app.download.ItemDownloadViewModel;
import download.ItemDownloadViewModelFactory;
import app.issue.OpenBookHelper;
import mapper.ArticleMapper;
import mapping.PairProvider;
import navigation.AnalyticsTrackerFactory;
import app.navigation.BaseNavigator;
import network.NetworkClient;
import offline.CacheManager;
import payment.PaymentApi;
import publications.NewspaperRepository;
import publications.PublicationRepository;
import app.radio2.ModuleMarker;
import app.radio2.RadioProviderFactory;
import reader.ReaderProvider;
import reading.ReadingStateHolder;
import app.context.ContextHolder;
import app.info.GeneralAppInfo;
import app.common.ResourceHelper;
import app.search.CatalogViewModel;
import app.search.PublicationViewModel;
import app.search.PublicationsHubViewModel;
import search.SearchFiltersViewModel;
import search.SearchViewModel;
import app.search.SearchViewModel2;
import app.search.ServiceStatusViewModel;
import search.ServiceStatusViewModelFactory;
import services.ServiceModule;
import app.settings2.AppConfig2;
import app.settings2.AppSettings;
import sharing.ShareHelper;
import storage.StorageManager;
import subscription.SubscriptionSource;
import subscription.SubscriptionSourceHolder;
import tracking.AnalyticsTracker;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Holds the provider for every binding in this graph. The constructor wires them once, and in
 * dependency order: each provider is built only after the providers it receives.
 */
public final class AppComponent2 implements DefaultFlags {
    public final ServiceHolder bindings;
    public Provider<Context> contextProvider;
    public Provider<ResourceHelper> resourceHelperProvider;
    public Provider<TrackerBroadcaster> trackerBroadcasterProvider;
    public Provider<AdvertisementViewBuilder> advertisementViewBuilderProvider;
    public Provider<ArticlesViewModel> articlesViewModelProvider;
    public Provider<CacheManager> cacheManagerProvider;
    public Provider<AnalyticsTracker> analyticsTrackerProvider;
    public Provider<app.common.SearchViewModel> serviceRepositoryProvider;
    public Provider<AccountViewModel> accountViewModelProvider;
    public Provider<BookCatalogService> bookCatalogServiceProvider;
    public Provider<PagedMetadataTable> pagedMetadataTableProvider;
    public Provider<ConfigHolder> configHolderProvider;
    public Provider<BookServiceDeps> bookServiceDepsProvider;
    public Provider<BookServiceHolder> bookServiceHolderProvider;
    public Provider<BookRepository> bookRepositoryProvider;
    public Provider<OpenBookHelper> openBookHelperProvider;
    public Provider<ReaderProvider> readerProvider;
    public Provider<ReadingStateHolder> readingStateHolderProvider;
    public Provider<StorageManager> storageManagerProvider;
    public Provider<SearchViewModel> searchViewModelProvider;
    public Provider<PublicationRepository> publicationRepositoryProvider;
    public Provider<PublicationsHubViewModel> publicationsHubViewModelProvider;
    public Provider<NewspaperRepository> newspaperRepositoryProvider;
    public Provider<PublicationViewModel> publicationViewModelProvider;
    public Provider<CatalogViewModel> catalogViewModelProvider;
    public Provider<ShareHelper> shareHelperProvider;
    public Provider<GeneralAppInfo> generalAppInfoProvider;
    public Provider<ContextHolder> contextHolderProvider;
    public Provider<DataStorageHelper> dataStorageHelperProvider;
    public Provider<ServiceSubscriptionCache> serviceSubscriptionCacheProvider;
    public Provider<ServiceCatalog> serviceCatalogProvider;
    public Provider<SearchViewModel2> searchViewModel2Provider;
    public Provider<SearchFiltersViewModel> searchFiltersViewModelProvider;
    public Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelMapProvider;
    public Provider<ViewModelFactory> viewModelFactoryProvider;
    public Provider<AppConfig> appConfigProvider;
    public Provider<AppConfig2> appConfig2Provider;
    public Provider<AppSettings> appSettingsProvider;
    public Provider<NetworkClient> networkClientProvider;
    public Provider<BaseNavigator> navigatorProvider;
    public Provider<SubscriptionSource> subscriptionSourceProvider;
    public Provider<PaymentApi> paymentApiProvider;

    /**
     * Builds every provider up front, and no object until a provider's get() is called. Reordering
     * the steps below would pass a provider that is still null.
     */
    public AppComponent2(AppModule appModule, ModuleMarker moduleMarker, ArticleCacheModule articleCacheModule, ServiceHolder bindings, SharingRequest sharingRequest, IssueItemBase issueItemBase, ArticleCache articleCache, ServiceModule serviceModule, ArticleMapper articleMapper, AppComponent2Holder holder) {
        this.bindings = bindings;
        // The context provider is assigned inside this call because the resource helper needs it
        // at once. Every later binding that takes a Context reads this same field.
        Provider resourceHelper = ServiceProvider.provideResourceHelper(contextProvider = ProviderFactory.createContextProvider(appModule));
        // Scoped bindings are wrapped once so that each yields a single shared instance.
        resourceHelperProvider = !(resourceHelper instanceof DoubleCheck) ? DoubleCheck.provider(resourceHelper) : resourceHelper;
        // The two switch providers are stored in their own fields and also passed straight into
        // the articles view model provider. That provider is left unwrapped, so each get() may
        // yield a fresh view model.
        this.articlesViewModelProvider = PairProvider.create(trackerBroadcasterProvider = new SwitchProvider(articleCacheModule), advertisementViewBuilderProvider = new SwitchProvider(bindings));
        Provider<Context> cacheContext = contextProvider;
        // The number selects which binding this shared provider class serves. Other
        // ServiceProvider instances use other numbers, 17 and 24, to serve different types.
        this.cacheManagerProvider = new ServiceProvider(cacheContext, 15);
        this.analyticsTrackerProvider = ServiceProvider.provideAnalyticsTracker(AnalyticsTrackerFactory.InstanceHolder.INSTANCE);
        Provider serviceRepository = ContextServiceFactory.create(serviceModule, contextProvider);
        // Wrapping happens only when the provider is not yet an al.b_2. This keeps an already
        // wrapped provider from being wrapped twice, and keeps one shared instance per scoped
        // binding.
        if (!(serviceRepository instanceof DoubleCheck)) {
            serviceRepository = DoubleCheck.provider(serviceRepository);
        }
        serviceRepositoryProvider = serviceRepository;
        // The account view model is built from the wrapped repository provider, so every account
        // view model shares one app.common.SearchViewModel.
        this.accountViewModelProvider = ServiceProvider.provideAccountViewModel(serviceRepository);
        Provider bookCatalogService = new ServiceFactory(issueItemBase, 1);
        bookCatalogServiceProvider = !(bookCatalogService instanceof DoubleCheck) ? DoubleCheck.provider(bookCatalogService) : bookCatalogService;
        // The paged metadata provider stays unwrapped. It is kept in a field and also fed to the
        // config holder factory below.
        ServiceFactory pagedMetadataFactory = (ServiceFactory) (pagedMetadataTableProvider = new ServiceFactory(issueItemBase, 0));
        Provider configHolder = new RadioProviderFactory(issueItemBase, pagedMetadataFactory);
        this.configHolderProvider = !(configHolder instanceof DoubleCheck) ? DoubleCheck.provider(configHolder) : configHolder;
        Provider bookServiceDeps = new ServiceFactory(issueItemBase, 2);
        this.bookServiceDepsProvider = !(bookServiceDeps instanceof DoubleCheck) ? DoubleCheck.provider(bookServiceDeps) : bookServiceDeps;
        ServiceFactory bookServiceHolderFactory = new ServiceFactory(issueItemBase, 3);
        Provider bookServiceHolder;
        // The cast to Object is needed because the compiler cannot otherwise test a ServiceFactory
        // against al.b_2. With a freshly built factory, the else branch is the one that runs.
        if ((Object) bookServiceHolderFactory instanceof DoubleCheck) {
            bookServiceHolder = bookServiceHolderFactory;
        } else {
            bookServiceHolder = DoubleCheck.provider(bookServiceHolderFactory);
        }
        bookServiceHolderProvider = bookServiceHolder;
        Provider<BookCatalogService> catalogServices = bookCatalogServiceProvider;
        Provider<ConfigHolder> configHolders = this.configHolderProvider;
        Provider<BookServiceDeps> serviceDeps = this.bookServiceDepsProvider;
        // The book repository must come after the catalog service, config holder, service deps and
        // service holder providers, since it takes all four. The service holder is passed as the
        // local wrapped provider, which is the same object as the field set above.
        Provider bookRepository = new RepositoryProvider(issueItemBase, catalogServices, configHolders, serviceDeps, bookServiceHolder);
        if (!(bookRepository instanceof DoubleCheck)) {
            bookRepository = DoubleCheck.provider(bookRepository);
        }
        this.bookRepositoryProvider = bookRepository;
        // The open book helper provider is left unwrapped, while the repository it takes is
        // wrapped. Each helper is therefore new, but all helpers share one repository.
        ServiceProvider openBookHelpers = new ServiceProvider(bookRepository, 17);
        openBookHelperProvider = openBookHelpers;
        // The reader and reading state providers take the same two providers in opposite argument
        // order. The trailing number picks the binding, so the order has to match what
        // PairProvider expects for 7 and for 2.
        this.readerProvider = new PairProvider(openBookHelpers, bookRepository, 7);
        this.readingStateHolderProvider = new PairProvider(bookRepository, openBookHelpers, 2);
        Provider<Context> storageContext = contextProvider;
        Provider storageManager = new ContextServiceFactory(serviceModule, storageContext, 1);
        if (!(storageManager instanceof DoubleCheck)) {
            storageManager = DoubleCheck.provider(storageManager);
        }
        storageManagerProvider = storageManager;
        Provider<BookRepository> repositories = this.bookRepositoryProvider;
        Provider<app.common.SearchViewModel> serviceRepositories = serviceRepositoryProvider;
        // The storage manager is passed as the local wrapped provider, so the search view model
        // shares the single storage instance.
        this.searchViewModelProvider = new CatalogProviderFactory(repositories, serviceRepositories, storageManager, 6);
        Provider<ResourceHelper> resourceHelpers = resourceHelperProvider;
        RequestFactory publicationRequests = new RequestFactory(articleMapper, resourceHelpers, 1);
        Provider publicationRepository;
        // As with the service holder, the cast to Object lets the instanceof compile. A new
        // RequestFactory always ends up wrapped.
        if ((Object) publicationRequests instanceof DoubleCheck) {
            publicationRepository = publicationRequests;
        } else {
            publicationRepository = DoubleCheck.provider(publicationRequests);
        }
        publicationRepositoryProvider = publicationRepository;
        Provider<BookRepository> hubRepositories = this.bookRepositoryProvider;
        Provider<ResourceHelper> hubResourceHelpers = resourceHelperProvider;
        Provider<app.common.SearchViewModel> hubServiceRepositories = serviceRepositoryProvider;
        this.publicationsHubViewModelProvider = new CommonProviderFactory(publicationRepository, hubRepositories, hubResourceHelpers, hubServiceRepositories, 4);
        // This reuses the hub resource helper local. It is the same provider object as
        // resourceHelperProvider, so the choice of local does not change the wiring.
        Provider newspaperRepository = new RequestFactory(articleMapper, hubResourceHelpers, 0);
        if (!(newspaperRepository instanceof DoubleCheck)) {
            newspaperRepository = DoubleCheck.provider(newspaperRepository);
        }
        newspaperRepositoryProvider = newspaperRepository;
        Provider<ResourceHelper> viewModelResourceHelpers = resourceHelperProvider;
        this.publicationViewModelProvider = new PairProvider(newspaperRepository, viewModelResourceHelpers, 9);
        Provider<app.common.SearchViewModel> catalogServiceRepositories = serviceRepositoryProvider;
        catalogViewModelProvider = new ServiceProvider(catalogServiceRepositories, 24);
        shareHelperProvider = new SwitchProvider(sharingRequest);
        Provider generalAppInfo = ServiceProvider.provideGeneralAppInfo(contextProvider);
        if (!(generalAppInfo instanceof DoubleCheck)) {
            generalAppInfo = DoubleCheck.provider(generalAppInfo);
        }
        generalAppInfoProvider = generalAppInfo;
        // The share helper provider is passed unwrapped. Only the context holder built from it is
        // shared.
        Provider contextHolder = CommonProviderFactory.createContextHolder(contextProvider, resourceHelperProvider, shareHelperProvider, generalAppInfo);
        if (!(contextHolder instanceof DoubleCheck)) {
            contextHolder = DoubleCheck.provider(contextHolder);
        }
        contextHolderProvider = contextHolder;
        Provider dataStorageHelper = CommonProviderFactory.createDataStorageHelper(contextProvider, contextHolder, generalAppInfoProvider, resourceHelperProvider);
        dataStorageHelperProvider = !(dataStorageHelper instanceof DoubleCheck) ? DoubleCheck.provider(dataStorageHelper) : dataStorageHelper;
        // This is a shared singleton instance from its holder. The wrap check still runs, so the
        // cache is wrapped only if that instance is not already an al.b_2.
        Provider subscriptionCache = ServiceSubscriptionCacheProvider.Holder.INSTANCE;
        if (!(subscriptionCache instanceof DoubleCheck)) {
            subscriptionCache = DoubleCheck.provider(subscriptionCache);
        }
        serviceSubscriptionCacheProvider = subscriptionCache;
        Provider serviceCatalog = DependencyProvider.createServiceCatalog(contextProvider, dataStorageHelperProvider, generalAppInfoProvider, resourceHelperProvider, subscriptionCache);
        if (!(serviceCatalog instanceof DoubleCheck)) {
            serviceCatalog = DoubleCheck.provider(serviceCatalog);
        }
        serviceCatalogProvider = serviceCatalog;
        Provider<app.common.SearchViewModel> searchServiceRepositories = serviceRepositoryProvider;
        Provider<ResourceHelper> searchResourceHelpers = resourceHelperProvider;
        searchViewModel2Provider = new CatalogProviderFactory(searchServiceRepositories, searchResourceHelpers, serviceCatalog, 5);
        Provider<BookRepository> filterRepositories = this.bookRepositoryProvider;
        // This reuses the search locals from the line above. It needs the book repository, service
        // repository and resource helper, in that order, for binding 7.
        searchFiltersViewModelProvider = new CatalogProviderFactory(filterRepositories, searchServiceRepositories, searchResourceHelpers, 7);
        // View model providers keyed by their class, handed to the view model factory.
        MapFactory.Builder mapBuilder = MapFactory.builder(14);
        Provider<ArticlesViewModel> articlesViewModels = this.articlesViewModelProvider;
        MapFactory.Builder articlesEntries = mapBuilder;
        // A null provider fails here with the message "provider" rather than later inside the
        // factory.
        Objects.requireNonNull(articlesViewModels, "provider");
        articlesEntries.put(ArticlesViewModel.class, articlesViewModels);
        Provider<CacheManager> cacheManagers = this.cacheManagerProvider;
        MapFactory.Builder cacheEntries = mapBuilder;
        Objects.requireNonNull(cacheManagers, "provider");
        cacheEntries.put(CacheManager.class, cacheManagers);
        Provider<AnalyticsTracker> analyticsTrackers = this.analyticsTrackerProvider;
        MapFactory.Builder trackerEntries = mapBuilder;
        Objects.requireNonNull(analyticsTrackers, "provider");
        trackerEntries.put(AnalyticsTracker.class, analyticsTrackers);
        Provider<AccountViewModel> accountViewModels = this.accountViewModelProvider;
        MapFactory.Builder accountEntries = mapBuilder;
        Objects.requireNonNull(accountViewModels, "provider");
        accountEntries.put(AccountViewModel.class, accountViewModels);
        ItemDownloadViewModelFactory downloadFactory = ItemDownloadViewModelFactory.InstanceHolder.INSTANCE;
        // The download and service status factories are singletons that the code puts without a
        // null check.
        mapBuilder.put(ItemDownloadViewModel.class, downloadFactory);
        Provider<ReaderProvider> readers = this.readerProvider;
        MapFactory.Builder readerEntries = mapBuilder;
        Objects.requireNonNull(readers, "provider");
        readerEntries.put(ReaderProvider.class, readers);
        Provider<ReadingStateHolder> readingStates = this.readingStateHolderProvider;
        MapFactory.Builder readingStateEntries = mapBuilder;
        Objects.requireNonNull(readingStates, "provider");
        readingStateEntries.put(ReadingStateHolder.class, readingStates);
        ServiceStatusViewModelFactory serviceStatusFactory = ServiceStatusViewModelFactory.InstanceHolder.INSTANCE;
        mapBuilder.put(ServiceStatusViewModel.class, serviceStatusFactory);
        Provider<SearchViewModel> searchViewModels = this.searchViewModelProvider;
        MapFactory.Builder searchEntries = mapBuilder;
        Objects.requireNonNull(searchViewModels, "provider");
        searchEntries.put(SearchViewModel.class, searchViewModels);
        Provider<PublicationsHubViewModel> publicationsHubViewModels = this.publicationsHubViewModelProvider;
        MapFactory.Builder publicationsHubEntries = mapBuilder;
        Objects.requireNonNull(publicationsHubViewModels, "provider");
        publicationsHubEntries.put(PublicationsHubViewModel.class, publicationsHubViewModels);
        Provider<PublicationViewModel> publicationViewModels = this.publicationViewModelProvider;
        MapFactory.Builder publicationEntries = mapBuilder;
        Objects.requireNonNull(publicationViewModels, "provider");
        publicationEntries.put(PublicationViewModel.class, publicationViewModels);
        Provider<CatalogViewModel> catalogViewModels = catalogViewModelProvider;
        MapFactory.Builder catalogEntries = mapBuilder;
        Objects.requireNonNull(catalogViewModels, "provider");
        catalogEntries.put(CatalogViewModel.class, catalogViewModels);
        Provider<SearchViewModel2> searchViewModels2 = searchViewModel2Provider;
        MapFactory.Builder search2Entries = mapBuilder;
        Objects.requireNonNull(searchViewModels2, "provider");
        search2Entries.put(SearchViewModel2.class, searchViewModels2);
        Provider<SearchFiltersViewModel> searchFiltersViewModels = searchFiltersViewModelProvider;
        MapFactory.Builder searchFiltersEntries = mapBuilder;
        Objects.requireNonNull(searchFiltersViewModels, "provider");
        searchFiltersEntries.put(SearchFiltersViewModel.class, searchFiltersViewModels);
        // The map provider field is set inside this call. The view model factory receives the map
        // provider.
        Provider viewModelFactory = ServiceProvider.provideViewModelFactory(viewModelMapProvider = mapBuilder.build());
        viewModelFactoryProvider = !(viewModelFactory instanceof DoubleCheck) ? DoubleCheck.provider(viewModelFactory) : viewModelFactory;
        Provider appConfig = ProviderFactory.createConfigProvider(appModule);
        appConfigProvider = !(appConfig instanceof DoubleCheck) ? DoubleCheck.provider(appConfig) : appConfig;
        Provider appConfig2 = ConfigProviderFactory.create(appModule, contextProvider);
        if (!(appConfig2 instanceof DoubleCheck)) {
            appConfig2 = DoubleCheck.provider(appConfig2);
        }
        appConfig2Provider = appConfig2;
        // App settings read both config providers, so those two providers must be created before
        // this call.
        Provider appSettings = SettingsProviderFactory.create(appModule, contextProvider, appConfigProvider, appConfig2);
        if (!(appSettings instanceof DoubleCheck)) {
            appSettings = DoubleCheck.provider(appSettings);
        }
        appSettingsProvider = appSettings;
        // The network client is built from the wrapped settings provider, so it depends on
        // settings being created first.
        Provider networkClient = ServiceProvider.provideNetworkClient(appSettings);
        networkClientProvider = !(networkClient instanceof DoubleCheck) ? DoubleCheck.provider(networkClient) : networkClient;
        Provider<ServiceCatalog> navigatorCatalogs = serviceCatalogProvider;
        // The navigator takes the service catalog provider, which already has to exist at this
        // point. It is left unwrapped, so each get() may yield a new navigator.
        navigatorProvider = new RadioProviderFactory(moduleMarker, navigatorCatalogs);
        Provider subscriptionSource = SubscriptionSourceHolder.InstanceHolder.INSTANCE;
        if (!(subscriptionSource instanceof DoubleCheck)) {
            subscriptionSource = DoubleCheck.provider(subscriptionSource);
        }
        subscriptionSourceProvider = subscriptionSource;
        // The payment API comes last because it needs the network client, subscription cache,
        // navigator, subscription source and resource helper providers, all of which are set
        // above.
        Provider paymentApi = DependencyProvider.createPaymentApi(networkClientProvider, serviceSubscriptionCacheProvider, navigatorProvider, subscriptionSource, resourceHelperProvider);
        paymentApiProvider = !(paymentApi instanceof DoubleCheck) ? DoubleCheck.provider(paymentApi) : paymentApi;
    }

    /**
     * Each call builds a new helper. It asks the wrapped repository provider for its shared
     * instance, so calling this before the constructor finishes is not possible.
     */
    public final OpenBookHelper newOpenBookHelper() {
        return new OpenBookHelper(bookRepositoryProvider.get());
    }
}
