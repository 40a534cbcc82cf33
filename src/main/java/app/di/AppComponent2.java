package app.di;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import account.AccountViewModel;
import ads.AdvertisementViewBuilder;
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
    public mm.a_2<Context> contextProvider;
    public mm.a_2<ResourceHelper> resourceHelperProvider;
    public mm.a_2<TrackerBroadcaster> trackerBroadcasterProvider;
    public mm.a_2<AdvertisementViewBuilder> advertisementViewBuilderProvider;
    public mm.a_2<ArticlesViewModel> articlesViewModelProvider;
    public mm.a_2<CacheManager> cacheManagerProvider;
    public mm.a_2<AnalyticsTracker> analyticsTrackerProvider;
    public mm.a_2<app.common.SearchViewModel> serviceRepositoryProvider;
    public mm.a_2<AccountViewModel> accountViewModelProvider;
    public mm.a_2<BookCatalogService> bookCatalogServiceProvider;
    public mm.a_2<PagedMetadataTable> pagedMetadataTableProvider;
    public mm.a_2<ConfigHolder> configHolderProvider;
    public mm.a_2<BookServiceDeps> bookServiceDepsProvider;
    public mm.a_2<BookServiceHolder> bookServiceHolderProvider;
    public mm.a_2<BookRepository> bookRepositoryProvider;
    public mm.a_2<OpenBookHelper> openBookHelperProvider;
    public mm.a_2<ReaderProvider> readerProvider;
    public mm.a_2<ReadingStateHolder> readingStateHolderProvider;
    public mm.a_2<StorageManager> storageManagerProvider;
    public mm.a_2<SearchViewModel> searchViewModelProvider;
    public mm.a_2<PublicationRepository> publicationRepositoryProvider;
    public mm.a_2<PublicationsHubViewModel> publicationsHubViewModelProvider;
    public mm.a_2<NewspaperRepository> newspaperRepositoryProvider;
    public mm.a_2<PublicationViewModel> publicationViewModelProvider;
    public mm.a_2<CatalogViewModel> catalogViewModelProvider;
    public mm.a_2<ShareHelper> shareHelperProvider;
    public mm.a_2<GeneralAppInfo> generalAppInfoProvider;
    public mm.a_2<ContextHolder> contextHolderProvider;
    public mm.a_2<DataStorageHelper> dataStorageHelperProvider;
    public mm.a_2<ServiceSubscriptionCache> serviceSubscriptionCacheProvider;
    public mm.a_2<ServiceCatalog> serviceCatalogProvider;
    public mm.a_2<SearchViewModel2> searchViewModel2Provider;
    public mm.a_2<SearchFiltersViewModel> searchFiltersViewModelProvider;
    public mm.a_2<Map<Class<? extends ViewModel>, mm.a_2<ViewModel>>> viewModelMapProvider;
    public mm.a_2<ViewModelFactory> viewModelFactoryProvider;
    public mm.a_2<AppConfig> appConfigProvider;
    public mm.a_2<AppConfig2> appConfig2Provider;
    public mm.a_2<AppSettings> appSettingsProvider;
    public mm.a_2<NetworkClient> networkClientProvider;
    public mm.a_2<BaseNavigator> navigatorProvider;
    public mm.a_2<SubscriptionSource> subscriptionSourceProvider;
    public mm.a_2<PaymentApi> paymentApiProvider;

    /**
     * Builds every provider up front, and no object until a provider's get() is called. Reordering
     * the steps below would pass a provider that is still null.
     */
    public AppComponent2(AppModule appModule, ModuleMarker moduleMarker, ArticleCacheModule articleCacheModule, ServiceHolder bindings, SharingRequest sharingRequest, IssueItemBase issueItemBase, ArticleCache articleCache, ServiceModule serviceModule, ArticleMapper articleMapper, AppComponent2Holder holder) {
        this.bindings = bindings;
        // The context provider is assigned inside this call because the resource helper needs it
        // at once. Every later binding that takes a Context reads this same field.
        mm.a_2 resourceHelper = ServiceProvider.provideResourceHelper(contextProvider = ProviderFactory.createContextProvider(appModule));
        // This local is never read. The wrapping below depends only on the instanceof checks.
        Object uninitialized = al.b_2.c;
        // Scoped bindings are wrapped once so that each yields a single shared instance.
        resourceHelperProvider = !(resourceHelper instanceof al.b_2) ? new al.b_2<>(resourceHelper) : resourceHelper;
        // The two switch providers are stored in their own fields and also passed straight into
        // the articles view model provider. That provider is left unwrapped, so each get() may
        // yield a fresh view model.
        this.articlesViewModelProvider = PairProvider.create(trackerBroadcasterProvider = new SwitchProvider(articleCacheModule), advertisementViewBuilderProvider = new SwitchProvider(bindings));
        mm.a_2<Context> cacheContext = contextProvider;
        // The number selects which binding this shared provider class serves. Other
        // ServiceProvider instances use other numbers, 17 and 24, to serve different types.
        this.cacheManagerProvider = new ServiceProvider(cacheContext, 15);
        this.analyticsTrackerProvider = ServiceProvider.provideAnalyticsTracker(AnalyticsTrackerFactory.InstanceHolder.INSTANCE);
        mm.a_2 serviceRepository = ContextServiceFactory.create(serviceModule, contextProvider);
        // Wrapping happens only when the provider is not yet an al.b_2. This keeps an already
        // wrapped provider from being wrapped twice, and keeps one shared instance per scoped
        // binding.
        if (!(serviceRepository instanceof al.b_2)) {
            serviceRepository = new al.b_2<>(serviceRepository);
        }
        serviceRepositoryProvider = serviceRepository;
        // The account view model is built from the wrapped repository provider, so every account
        // view model shares one app.common.SearchViewModel.
        this.accountViewModelProvider = ServiceProvider.provideAccountViewModel(serviceRepository);
        mm.a_2 bookCatalogService = new ServiceFactory(issueItemBase, 1);
        bookCatalogServiceProvider = !(bookCatalogService instanceof al.b_2) ? new al.b_2<>(bookCatalogService) : bookCatalogService;
        // The paged metadata provider stays unwrapped. It is kept in a field and also fed to the
        // config holder factory below.
        ServiceFactory pagedMetadataFactory = (ServiceFactory) (pagedMetadataTableProvider = new ServiceFactory(issueItemBase, 0));
        mm.a_2 configHolder = new RadioProviderFactory(issueItemBase, pagedMetadataFactory);
        this.configHolderProvider = !(configHolder instanceof al.b_2) ? new al.b_2<>(configHolder) : configHolder;
        mm.a_2 bookServiceDeps = new ServiceFactory(issueItemBase, 2);
        this.bookServiceDepsProvider = !(bookServiceDeps instanceof al.b_2) ? new al.b_2<>(bookServiceDeps) : bookServiceDeps;
        ServiceFactory bookServiceHolderFactory = new ServiceFactory(issueItemBase, 3);
        mm.a_2 bookServiceHolder;
        // The cast to Object is needed because the compiler cannot otherwise test a ServiceFactory
        // against al.b_2. With a freshly built factory, the else branch is the one that runs.
        if ((Object) bookServiceHolderFactory instanceof al.b_2) {
            bookServiceHolder = bookServiceHolderFactory;
        } else {
            bookServiceHolder = new al.b_2<>(bookServiceHolderFactory);
        }
        bookServiceHolderProvider = bookServiceHolder;
        mm.a_2<BookCatalogService> catalogServices = bookCatalogServiceProvider;
        mm.a_2<ConfigHolder> configHolders = this.configHolderProvider;
        mm.a_2<BookServiceDeps> serviceDeps = this.bookServiceDepsProvider;
        // The book repository must come after the catalog service, config holder, service deps and
        // service holder providers, since it takes all four. The service holder is passed as the
        // local wrapped provider, which is the same object as the field set above.
        mm.a_2 bookRepository = new RepositoryProvider(issueItemBase, catalogServices, configHolders, serviceDeps, bookServiceHolder);
        if (!(bookRepository instanceof al.b_2)) {
            bookRepository = new al.b_2<>(bookRepository);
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
        mm.a_2<Context> storageContext = contextProvider;
        mm.a_2 storageManager = new ContextServiceFactory(serviceModule, storageContext, 1);
        if (!(storageManager instanceof al.b_2)) {
            storageManager = new al.b_2<>(storageManager);
        }
        storageManagerProvider = storageManager;
        mm.a_2<BookRepository> repositories = this.bookRepositoryProvider;
        mm.a_2<app.common.SearchViewModel> serviceRepositories = serviceRepositoryProvider;
        // The storage manager is passed as the local wrapped provider, so the search view model
        // shares the single storage instance.
        this.searchViewModelProvider = new CatalogProviderFactory(repositories, serviceRepositories, storageManager, 6);
        mm.a_2<ResourceHelper> resourceHelpers = resourceHelperProvider;
        RequestFactory publicationRequests = new RequestFactory(articleMapper, resourceHelpers, 1);
        mm.a_2 publicationRepository;
        // As with the service holder, the cast to Object lets the instanceof compile. A new
        // RequestFactory always ends up wrapped.
        if ((Object) publicationRequests instanceof al.b_2) {
            publicationRepository = publicationRequests;
        } else {
            publicationRepository = new al.b_2<>(publicationRequests);
        }
        publicationRepositoryProvider = publicationRepository;
        mm.a_2<BookRepository> hubRepositories = this.bookRepositoryProvider;
        mm.a_2<ResourceHelper> hubResourceHelpers = resourceHelperProvider;
        mm.a_2<app.common.SearchViewModel> hubServiceRepositories = serviceRepositoryProvider;
        this.publicationsHubViewModelProvider = new CommonProviderFactory(publicationRepository, hubRepositories, hubResourceHelpers, hubServiceRepositories, 4);
        // This reuses the hub resource helper local. It is the same provider object as
        // resourceHelperProvider, so the choice of local does not change the wiring.
        mm.a_2 newspaperRepository = new RequestFactory(articleMapper, hubResourceHelpers, 0);
        if (!(newspaperRepository instanceof al.b_2)) {
            newspaperRepository = new al.b_2<>(newspaperRepository);
        }
        newspaperRepositoryProvider = newspaperRepository;
        mm.a_2<ResourceHelper> viewModelResourceHelpers = resourceHelperProvider;
        this.publicationViewModelProvider = new PairProvider(newspaperRepository, viewModelResourceHelpers, 9);
        mm.a_2<app.common.SearchViewModel> catalogServiceRepositories = serviceRepositoryProvider;
        catalogViewModelProvider = new ServiceProvider(catalogServiceRepositories, 24);
        shareHelperProvider = new SwitchProvider(sharingRequest);
        mm.a_2 generalAppInfo = ServiceProvider.provideGeneralAppInfo(contextProvider);
        if (!(generalAppInfo instanceof al.b_2)) {
            generalAppInfo = new al.b_2<>(generalAppInfo);
        }
        generalAppInfoProvider = generalAppInfo;
        // The share helper provider is passed unwrapped. Only the context holder built from it is
        // shared.
        mm.a_2 contextHolder = CommonProviderFactory.createContextHolder(contextProvider, resourceHelperProvider, shareHelperProvider, generalAppInfo);
        if (!(contextHolder instanceof al.b_2)) {
            contextHolder = new al.b_2<>(contextHolder);
        }
        contextHolderProvider = contextHolder;
        mm.a_2 dataStorageHelper = CommonProviderFactory.createDataStorageHelper(contextProvider, contextHolder, generalAppInfoProvider, resourceHelperProvider);
        dataStorageHelperProvider = !(dataStorageHelper instanceof al.b_2) ? new al.b_2<>(dataStorageHelper) : dataStorageHelper;
        // This is a shared singleton instance from its holder. The wrap check still runs, so the
        // cache is wrapped only if that instance is not already an al.b_2.
        mm.a_2 subscriptionCache = ServiceSubscriptionCacheProvider.InstanceHolder.INSTANCE;
        if (!(subscriptionCache instanceof al.b_2)) {
            subscriptionCache = new al.b_2<>(subscriptionCache);
        }
        serviceSubscriptionCacheProvider = subscriptionCache;
        mm.a_2 serviceCatalog = DependencyProvider.createServiceCatalog(contextProvider, dataStorageHelperProvider, generalAppInfoProvider, resourceHelperProvider, subscriptionCache);
        if (!(serviceCatalog instanceof al.b_2)) {
            serviceCatalog = new al.b_2<>(serviceCatalog);
        }
        serviceCatalogProvider = serviceCatalog;
        mm.a_2<app.common.SearchViewModel> searchServiceRepositories = serviceRepositoryProvider;
        mm.a_2<ResourceHelper> searchResourceHelpers = resourceHelperProvider;
        searchViewModel2Provider = new CatalogProviderFactory(searchServiceRepositories, searchResourceHelpers, serviceCatalog, 5);
        mm.a_2<BookRepository> filterRepositories = this.bookRepositoryProvider;
        // This reuses the search locals from the line above. It needs the book repository, service
        // repository and resource helper, in that order, for binding 7.
        searchFiltersViewModelProvider = new CatalogProviderFactory(filterRepositories, searchServiceRepositories, searchResourceHelpers, 7);
        // View model providers keyed by their class, handed to the view model factory.
        al.c_2.b_2 mapBuilder = al.c_2.a(14);
        mm.a_2<ArticlesViewModel> articlesViewModels = this.articlesViewModelProvider;
        LinkedHashMap articlesEntries = mapBuilder.a;
        // A null provider fails here with the message "provider" rather than later inside the
        // factory.
        Objects.requireNonNull(articlesViewModels, "provider");
        articlesEntries.put(ArticlesViewModel.class, articlesViewModels);
        mm.a_2<CacheManager> cacheManagers = this.cacheManagerProvider;
        LinkedHashMap cacheEntries = mapBuilder.a;
        Objects.requireNonNull(cacheManagers, "provider");
        cacheEntries.put(CacheManager.class, cacheManagers);
        mm.a_2<AnalyticsTracker> analyticsTrackers = this.analyticsTrackerProvider;
        LinkedHashMap trackerEntries = mapBuilder.a;
        Objects.requireNonNull(analyticsTrackers, "provider");
        trackerEntries.put(AnalyticsTracker.class, analyticsTrackers);
        mm.a_2<AccountViewModel> accountViewModels = this.accountViewModelProvider;
        LinkedHashMap accountEntries = mapBuilder.a;
        Objects.requireNonNull(accountViewModels, "provider");
        accountEntries.put(AccountViewModel.class, accountViewModels);
        ItemDownloadViewModelFactory downloadFactory = ItemDownloadViewModelFactory.InstanceHolder.INSTANCE;
        // The download and service status factories are singletons that the code puts without a
        // null check.
        mapBuilder.a.put(ItemDownloadViewModel.class, downloadFactory);
        mm.a_2<ReaderProvider> readers = this.readerProvider;
        LinkedHashMap readerEntries = mapBuilder.a;
        Objects.requireNonNull(readers, "provider");
        readerEntries.put(ReaderProvider.class, readers);
        mm.a_2<ReadingStateHolder> readingStates = this.readingStateHolderProvider;
        LinkedHashMap readingStateEntries = mapBuilder.a;
        Objects.requireNonNull(readingStates, "provider");
        readingStateEntries.put(ReadingStateHolder.class, readingStates);
        ServiceStatusViewModelFactory serviceStatusFactory = ServiceStatusViewModelFactory.InstanceHolder.INSTANCE;
        mapBuilder.a.put(ServiceStatusViewModel.class, serviceStatusFactory);
        mm.a_2<SearchViewModel> searchViewModels = this.searchViewModelProvider;
        LinkedHashMap searchEntries = mapBuilder.a;
        Objects.requireNonNull(searchViewModels, "provider");
        searchEntries.put(SearchViewModel.class, searchViewModels);
        mm.a_2<PublicationsHubViewModel> publicationsHubViewModels = this.publicationsHubViewModelProvider;
        LinkedHashMap publicationsHubEntries = mapBuilder.a;
        Objects.requireNonNull(publicationsHubViewModels, "provider");
        publicationsHubEntries.put(PublicationsHubViewModel.class, publicationsHubViewModels);
        mm.a_2<PublicationViewModel> publicationViewModels = this.publicationViewModelProvider;
        LinkedHashMap publicationEntries = mapBuilder.a;
        Objects.requireNonNull(publicationViewModels, "provider");
        publicationEntries.put(PublicationViewModel.class, publicationViewModels);
        mm.a_2<CatalogViewModel> catalogViewModels = catalogViewModelProvider;
        LinkedHashMap catalogEntries = mapBuilder.a;
        Objects.requireNonNull(catalogViewModels, "provider");
        catalogEntries.put(CatalogViewModel.class, catalogViewModels);
        mm.a_2<SearchViewModel2> searchViewModels2 = searchViewModel2Provider;
        LinkedHashMap search2Entries = mapBuilder.a;
        Objects.requireNonNull(searchViewModels2, "provider");
        search2Entries.put(SearchViewModel2.class, searchViewModels2);
        mm.a_2<SearchFiltersViewModel> searchFiltersViewModels = searchFiltersViewModelProvider;
        LinkedHashMap searchFiltersEntries = mapBuilder.a;
        Objects.requireNonNull(searchFiltersViewModels, "provider");
        searchFiltersEntries.put(SearchFiltersViewModel.class, searchFiltersViewModels);
        // The map provider field is set inside this call. The view model factory receives the map
        // provider.
        mm.a_2 viewModelFactory = ServiceProvider.provideViewModelFactory(viewModelMapProvider = mapBuilder.a());
        viewModelFactoryProvider = !(viewModelFactory instanceof al.b_2) ? new al.b_2<>(viewModelFactory) : viewModelFactory;
        mm.a_2 appConfig = ProviderFactory.createConfigProvider(appModule);
        appConfigProvider = !(appConfig instanceof al.b_2) ? new al.b_2<>(appConfig) : appConfig;
        mm.a_2 appConfig2 = ConfigProviderFactory.create(appModule, contextProvider);
        if (!(appConfig2 instanceof al.b_2)) {
            appConfig2 = new al.b_2<>(appConfig2);
        }
        appConfig2Provider = appConfig2;
        // App settings read both config providers, so those two providers must be created before
        // this call.
        mm.a_2 appSettings = SettingsProviderFactory.create(appModule, contextProvider, appConfigProvider, appConfig2);
        if (!(appSettings instanceof al.b_2)) {
            appSettings = new al.b_2<>(appSettings);
        }
        appSettingsProvider = appSettings;
        // The network client is built from the wrapped settings provider, so it depends on
        // settings being created first.
        mm.a_2 networkClient = ServiceProvider.provideNetworkClient(appSettings);
        networkClientProvider = !(networkClient instanceof al.b_2) ? new al.b_2<>(networkClient) : networkClient;
        mm.a_2<ServiceCatalog> navigatorCatalogs = serviceCatalogProvider;
        // The navigator takes the service catalog provider, which already has to exist at this
        // point. It is left unwrapped, so each get() may yield a new navigator.
        navigatorProvider = new RadioProviderFactory(moduleMarker, navigatorCatalogs);
        mm.a_2 subscriptionSource = SubscriptionSourceHolder.InstanceHolder.INSTANCE;
        if (!(subscriptionSource instanceof al.b_2)) {
            subscriptionSource = new al.b_2<>(subscriptionSource);
        }
        subscriptionSourceProvider = subscriptionSource;
        // The payment API comes last because it needs the network client, subscription cache,
        // navigator, subscription source and resource helper providers, all of which are set
        // above.
        mm.a_2 paymentApi = DependencyProvider.createPaymentApi(networkClientProvider, serviceSubscriptionCacheProvider, navigatorProvider, subscriptionSource, resourceHelperProvider);
        paymentApiProvider = !(paymentApi instanceof al.b_2) ? new al.b_2<>(paymentApi) : paymentApi;
    }

    /**
     * Each call builds a new helper. It asks the wrapped repository provider for its shared
     * instance, so calling this before the constructor finishes is not possible.
     */
    public final OpenBookHelper newOpenBookHelper() {
        return new OpenBookHelper(bookRepositoryProvider.get());
    }
}
