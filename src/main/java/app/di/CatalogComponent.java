/*
 * Wires a dependency graph by hand. The constructor creates a javax.inject Provider for each
 * binding and stores it in a public field. It creates each provider only after the providers it is
 * handed. Many providers are wrapped with Dagger's DoubleCheck, so their get() builds a value once
 * and then returns that same instance, while the others are left unwrapped. View model providers
 * are gathered into a map keyed by view model class, and that map feeds the view model factory
 * provider. Dependents capture provider references as they are built, so all wiring happens in the
 * constructor, and newOpenBookHelper only reads the finished fields.
 */
package app.di;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import javax.inject.Provider;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import devicemanagement.DeviceManagementViewModel;
import app.ads.AdvertisementViewBuilder;
import app.analytics.ServiceProvider;
import app.analytics.TrackerBroadcaster;
import app.articles.ArticlesModule;
import app.articles.ArticlesViewModel;
import app.bookcatalog.BookRepository;
import app.books.BookCatalogService;
import app.books.BookServiceDeps;
import app.books.BookServiceHolder;
import app.books.ConfigHolder;
import app.cache.ServiceSubscriptionCache;
import app.cache.ServiceSubscriptionCacheProvider;
import viewmodel.Confirm3dsViewModel;
import app.catalog.db.PagedMetadataTable;
import com.evsanor.pressreader.android.core.DataStorageHelper;
import api.SollaViaServiceProvider;
import app.common.DependencyProvider;
import api.TrialEligibilityRepository;
import app.settings2.AppConfig;
import app.modules.ArticleCache;
import app.download.ItemDownloadViewModel;
import app.search.SearchViewModelFactory;
import app.issue.OpenBookHelper;
import app.mapping.ArticleMapper;
import books.BooksViewModel;
import app.account3.AccountFactoryOne;
import app.navigation.BaseNavigator;
import app.billing2.PurchaseRequestHolder;
import app.network.ServerConfig;
import app.issues2.PaymentApi;
import app.publications3.NewspaperSearchViewModel;
import app.network.ServerApiClient;
import app.radio2.ModuleMarker;
import app.radio2.RadioProviderFactory;
import app.catalog.CatalogModule;
import app.injection.Extras;
import app.context.ContextHolder;
import app.info.GeneralAppInfo;
import app.common.ResourceHelper;
import app.search.CatalogViewModel;
import app.search.PublicationViewModel;
import app.search.PublicationsHubViewModel;
import app.search.PublicationsListViewModel;
import app.search.FilteredPublicationsViewModel;
import app.search.SearchViewModel;
import app.search.SearchResultsViewModel;
import app.search.ServiceStatusViewModel;
import app.settings2.AppConfig2;
import app.settings2.AppSettings;
import app.account3.SubscriptionSource;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Every field below is assigned once, inside the constructor. The fields are public and non-final,
 * so a later reassignment would not reach providers that already captured the old reference.
 */
public final class CatalogComponent implements DefaultFlags {
    /**
     * This is the only final field. The same object is also handed to the SwitchProvider behind
     * advertisementViewBuilderProvider.
     */
    public final ServiceHolder bindings;
    /**
     * Root of most of the graph. It is assigned inside the first provider expression in the
     * constructor, before anything else reads it.
     */
    public Provider<Context> contextProvider;
    public Provider<AppConfig> resourceHelperProvider;
    public Provider<TrackerBroadcaster> trackerBroadcasterProvider;
    public Provider<AdvertisementViewBuilder> advertisementViewBuilderProvider;
    public Provider<ArticlesViewModel> articlesViewModelProvider;
    public Provider<DeviceManagementViewModel> cacheManagerProvider;
    public Provider<Confirm3dsViewModel> analyticsTrackerProvider;
    public Provider<ResourceHelper> serviceRepositoryProvider;
    public Provider<ItemDownloadViewModel> accountViewModelProvider;
    public Provider<BookCatalogService> bookCatalogServiceProvider;
    public Provider<PagedMetadataTable> pagedMetadataTableProvider;
    public Provider<ConfigHolder> configHolderProvider;
    public Provider<BookServiceDeps> bookServiceDepsProvider;
    public Provider<BookServiceHolder> bookServiceHolderProvider;
    public Provider<BookRepository> bookRepositoryProvider;
    public Provider<OpenBookHelper> openBookHelperProvider;
    public Provider<BooksViewModel> readerProvider;
    public Provider<BooksViewModel> readingStateHolderProvider;
    public Provider<ContextHolder> storageManagerProvider;
    public Provider<PublicationsHubViewModel> searchViewModelProvider;
    public Provider<app.publications3.SearchViewModel> publicationRepositoryProvider;
    public Provider<SearchResultsViewModel> publicationsHubViewModelProvider;
    public Provider<NewspaperSearchViewModel> newspaperRepositoryProvider;
    public Provider<SearchViewModel> publicationViewModelProvider;
    public Provider<CatalogViewModel> catalogViewModelProvider;
    public Provider<BaseNavigator> shareHelperProvider;
    public Provider<AppConfig2> generalAppInfoProvider;
    public Provider<AppSettings> contextHolderProvider;
    public Provider<DataStorageHelper> dataStorageHelperProvider;
    public Provider<ServiceSubscriptionCache> serviceSubscriptionCacheProvider;
    public Provider<app.common.SearchViewModel> serviceCatalogProvider;
    public Provider<PublicationViewModel> searchViewModel2Provider;
    public Provider<FilteredPublicationsViewModel> searchFiltersViewModelProvider;
    /**
     * Holds the result of building the map. It is assigned inline in the same expression that
     * hands it to the view model factory.
     */
    public Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelMapProvider;
    public Provider<ViewModelFactory> viewModelFactoryProvider;
    public Provider<GeneralAppInfo> appConfigProvider;
    public Provider<ServerConfig> appConfig2Provider;
    public Provider<ServerApiClient> appSettingsProvider;
    public Provider<PurchaseRequestHolder> networkClientProvider;
    public Provider<TrialEligibilityRepository> navigatorProvider;
    public Provider<SubscriptionSource> subscriptionSourceProvider;
    public Provider<PaymentApi> paymentApiProvider;

    /**
     * The statement order is the dependency order. Moving a statement above the assignment of a
     * field it reads would pass null into a factory. Only the map entries are checked for that, by
     * the requireNonNull calls.
     */
    public CatalogComponent(AppModule appModule, ModuleMarker moduleMarker, ArticlesModule articleCacheModule, ServiceHolder bindings, SessionHolder sharingRequest, ConfigParams issueItemBase, ArticleCache articleCache, CatalogModule serviceModule, ArticleMapper articleMapper, Extras holder) {
        this.bindings = bindings;
        // contextProvider is assigned inside the argument, so it is already set when
        // ofStorageContext receives it.
        Provider resourceHelper = ServiceProvider.ofStorageContext(contextProvider = ProviderFactory.createContextProvider(appModule));
        // Scoped bindings are wrapped once so that each yields a single shared instance.
        resourceHelperProvider = !(resourceHelper instanceof DoubleCheck) ? DoubleCheck.provider(resourceHelper) : resourceHelper;
        // The two nested assignments create trackerBroadcasterProvider and
        // advertisementViewBuilderProvider as arguments. The articles view model provider built
        // from them is not wrapped, so no caching is added here.
        this.articlesViewModelProvider = app.mapping.SwitchProvider.forMainViewModel(trackerBroadcasterProvider = new SwitchProvider(articleCacheModule), advertisementViewBuilderProvider = new SwitchProvider(bindings));
        Provider<Context> cacheContext = contextProvider;
        // Left unwrapped, like the next two view model providers, so this code adds no caching to
        // them.
        this.cacheManagerProvider = new ServiceProvider(cacheContext, 15);
        this.analyticsTrackerProvider = ServiceProvider.ofConfirmService(SollaViaServiceProvider.InstanceHolder.INSTANCE);
        Provider serviceRepository = ContextServiceFactory.create(serviceModule, contextProvider);
        // Wrapping happens only when the provider is not yet a DoubleCheck. This keeps an already
        // wrapped provider from being wrapped twice, and keeps one shared instance per scoped
        // binding.
        if (!(serviceRepository instanceof DoubleCheck)) {
            serviceRepository = DoubleCheck.provider(serviceRepository);
        }
        serviceRepositoryProvider = serviceRepository;
        // The account view model is built from the wrapped repository provider, so every account
        // view model shares one app.common.SearchViewModel.
        this.accountViewModelProvider = ServiceProvider.ofRepository(serviceRepository);
        // The same DataSourceProvider class over issueItemBase backs four bindings, told apart
        // only by the integer: 1 here, 0 for the paged metadata table, 2 for the book service deps
        // and 3 for the book service holder.
        Provider bookCatalogService = new DataSourceProvider(issueItemBase, 1);
        bookCatalogServiceProvider = !(bookCatalogService instanceof DoubleCheck) ? DoubleCheck.provider(bookCatalogService) : bookCatalogService;
        // The cast always succeeds because the value was just constructed as a DataSourceProvider.
        // The paged metadata provider stays unwrapped, and the config holder factory receives this
        // raw factory.
        DataSourceProvider pagedMetadataFactory = (DataSourceProvider) (pagedMetadataTableProvider = new DataSourceProvider(issueItemBase, 0));
        // The config holder needs the paged metadata factory, so the paged metadata factory must
        // exist before this line.
        Provider configHolder = new RadioProviderFactory(issueItemBase, pagedMetadataFactory);
        this.configHolderProvider = !(configHolder instanceof DoubleCheck) ? DoubleCheck.provider(configHolder) : configHolder;
        Provider bookServiceDeps = new DataSourceProvider(issueItemBase, 2);
        this.bookServiceDepsProvider = !(bookServiceDeps instanceof DoubleCheck) ? DoubleCheck.provider(bookServiceDeps) : bookServiceDeps;
        DataSourceProvider bookServiceHolderFactory = new DataSourceProvider(issueItemBase, 3);
        Provider bookServiceHolder;
        // The cast to Object is needed because the compiler cannot otherwise test a ServiceFactory
        // against DoubleCheck. With a freshly built factory, the else branch is the one that runs.
        if ((Object) bookServiceHolderFactory instanceof DoubleCheck) {
            bookServiceHolder = bookServiceHolderFactory;
        } else {
            bookServiceHolder = DoubleCheck.provider(bookServiceHolderFactory);
        }
        bookServiceHolderProvider = bookServiceHolder;
        Provider<BookCatalogService> catalogServices = bookCatalogServiceProvider;
        Provider<ConfigHolder> configHolders = this.configHolderProvider;
        Provider<BookServiceDeps> serviceDeps = this.bookServiceDepsProvider;
        // The repository takes the four book providers built above, and it is then wrapped. As a
        // result, the open book helpers, both BooksViewModel providers, the search factories and
        // newOpenBookHelper all reach one BookRepository instance.
        Provider bookRepository = new RepositoryProvider(issueItemBase, catalogServices, configHolders, serviceDeps, bookServiceHolder);
        if (!(bookRepository instanceof DoubleCheck)) {
            bookRepository = DoubleCheck.provider(bookRepository);
        }
        this.bookRepositoryProvider = bookRepository;
        // This provider is not wrapped. Both BooksViewModel providers below take it, together with
        // the wrapped repository.
        ServiceProvider openBookHelpers = new ServiceProvider(bookRepository, 17);
        openBookHelperProvider = openBookHelpers;
        // readerProvider and the next provider get the same two inputs in swapped order with a
        // different integer. Both are typed as BooksViewModel providers.
        this.readerProvider = new app.mapping.SwitchProvider(openBookHelpers, bookRepository, 7);
        this.readingStateHolderProvider = new app.mapping.SwitchProvider(bookRepository, openBookHelpers, 2);
        // Same module and context as the service repository factory, but this constructor is given
        // the integer 1. It is wrapped separately, so the storage manager is its own shared
        // instance.
        Provider storageManager = new ContextServiceFactory(serviceModule, contextProvider, 1);
        if (!(storageManager instanceof DoubleCheck)) {
            storageManager = DoubleCheck.provider(storageManager);
        }
        storageManagerProvider = storageManager;
        Provider<BookRepository> repositories = this.bookRepositoryProvider;
        Provider<ResourceHelper> serviceRepositories = serviceRepositoryProvider;
        // This ServiceFactory class is used again later with the integers 5 and 7. Each use gets a
        // different set of three providers.
        this.searchViewModelProvider = new app.catalog.db.ServiceFactory(repositories, serviceRepositories, storageManager, 6);
        // This ConfigProvider and the newspaper repository's ConfigProvider use the same mapper
        // and resource helper provider. They differ only in the integer (1 here, 0 there), and
        // each is wrapped on its own.
        ConfigProvider publicationRequests = new ConfigProvider(articleMapper, resourceHelperProvider, 1);
        Provider publicationRepository;
        if ((Object) publicationRequests instanceof DoubleCheck) {
            publicationRepository = publicationRequests;
        } else {
            publicationRepository = DoubleCheck.provider(publicationRequests);
        }
        publicationRepositoryProvider = publicationRepository;
        Provider<BookRepository> hubRepositories = this.bookRepositoryProvider;
        Provider<AppConfig> hubResourceHelpers = resourceHelperProvider;
        // Takes the wrapped publication repository just built, so this line cannot move above it.
        this.publicationsHubViewModelProvider = new app.common.ServiceFactory(publicationRepository, hubRepositories, hubResourceHelpers, serviceRepositoryProvider, 4);
        // hubResourceHelpers is the same reference as resourceHelperProvider, so both
        // ConfigProviders read one shared AppConfig.
        Provider newspaperRepository = new ConfigProvider(articleMapper, hubResourceHelpers, 0);
        if (!(newspaperRepository instanceof DoubleCheck)) {
            newspaperRepository = DoubleCheck.provider(newspaperRepository);
        }
        newspaperRepositoryProvider = newspaperRepository;
        this.publicationViewModelProvider = new app.mapping.SwitchProvider(newspaperRepository, resourceHelperProvider, 9);
        Provider<ResourceHelper> catalogServiceRepositories = serviceRepositoryProvider;
        // The catalog view model provider is not wrapped. Its only input is the wrapped service
        // repository provider.
        catalogViewModelProvider = new ServiceProvider(catalogServiceRepositories, 24);
        // Built from the sharingRequest argument and not wrapped. It is one of the four inputs of
        // the context holder below.
        shareHelperProvider = new SwitchProvider(sharingRequest);
        Provider generalAppInfo = ServiceProvider.ofCacheContext(contextProvider);
        if (!(generalAppInfo instanceof DoubleCheck)) {
            generalAppInfo = DoubleCheck.provider(generalAppInfo);
        }
        generalAppInfoProvider = generalAppInfo;
        // The context holder needs the wrapped general app info, so that provider has to be
        // created and wrapped first.
        Provider contextHolder = app.common.ServiceFactory.ofServices(contextProvider, resourceHelperProvider, shareHelperProvider, generalAppInfo);
        if (!(contextHolder instanceof DoubleCheck)) {
            contextHolder = DoubleCheck.provider(contextHolder);
        }
        contextHolderProvider = contextHolder;
        // Reads both contextHolder and generalAppInfoProvider, so it must come after both are
        // assigned.
        Provider dataStorageHelper = app.common.ServiceFactory.ofCore(contextProvider, contextHolder, generalAppInfoProvider, resourceHelperProvider);
        dataStorageHelperProvider = !(dataStorageHelper instanceof DoubleCheck) ? DoubleCheck.provider(dataStorageHelper) : dataStorageHelper;
        // This is a shared singleton instance from its holder. The wrap check still runs, so the
        // cache is wrapped only if that instance is not already a DoubleCheck.
        Provider subscriptionCache = ServiceSubscriptionCacheProvider.Holder.INSTANCE;
        if (!(subscriptionCache instanceof DoubleCheck)) {
            subscriptionCache = DoubleCheck.provider(subscriptionCache);
        }
        serviceSubscriptionCacheProvider = subscriptionCache;
        // Takes five providers, including the subscription cache. The cache block above therefore
        // has to run first.
        Provider serviceCatalog = DependencyProvider.createReachabilityProvider(contextProvider, dataStorageHelperProvider, generalAppInfoProvider, resourceHelperProvider, subscriptionCache);
        if (!(serviceCatalog instanceof DoubleCheck)) {
            serviceCatalog = DoubleCheck.provider(serviceCatalog);
        }
        serviceCatalogProvider = serviceCatalog;
        Provider<ResourceHelper> searchServiceRepositories = serviceRepositoryProvider;
        Provider<AppConfig> searchResourceHelpers = resourceHelperProvider;
        // Together with the filters provider on the next statement, this reuses the service
        // repository and resource helper references captured for search.
        searchViewModel2Provider = new app.catalog.db.ServiceFactory(searchServiceRepositories, searchResourceHelpers, serviceCatalog, 5);
        Provider<BookRepository> filterRepositories = this.bookRepositoryProvider;
        searchFiltersViewModelProvider = new app.catalog.db.ServiceFactory(filterRepositories, searchServiceRepositories, searchResourceHelpers, 7);
        // View model providers keyed by their class, handed to the view model factory.
        MapProviderFactory.Builder mapBuilder = MapProviderFactory.builder(14);
        Provider<ArticlesViewModel> articlesViewModels = this.articlesViewModelProvider;
        MapProviderFactory.Builder articlesEntries = mapBuilder;
        // Fails fast with a NullPointerException carrying the message "provider" if the field was
        // read before it was set. The same check guards each field-backed entry.
        Objects.requireNonNull(articlesViewModels, "provider");
        articlesEntries.put(ArticlesViewModel.class, articlesViewModels);
        Provider<DeviceManagementViewModel> cacheManagers = this.cacheManagerProvider;
        MapProviderFactory.Builder cacheEntries = mapBuilder;
        Objects.requireNonNull(cacheManagers, "provider");
        cacheEntries.put(DeviceManagementViewModel.class, cacheManagers);
        Provider<Confirm3dsViewModel> analyticsTrackers = this.analyticsTrackerProvider;
        MapProviderFactory.Builder trackerEntries = mapBuilder;
        Objects.requireNonNull(analyticsTrackers, "provider");
        trackerEntries.put(Confirm3dsViewModel.class, analyticsTrackers);
        Provider<ItemDownloadViewModel> accountViewModels = this.accountViewModelProvider;
        MapProviderFactory.Builder accountEntries = mapBuilder;
        Objects.requireNonNull(accountViewModels, "provider");
        accountEntries.put(ItemDownloadViewModel.class, accountViewModels);
        // Comes from a holder's static instance rather than a field, so it is added without a null
        // check.
        SearchViewModelFactory downloadFactory = SearchViewModelFactory.FactoryHolder.INSTANCE;
        mapBuilder.put(ServiceStatusViewModel.class, downloadFactory);
        Provider<BooksViewModel> readers = this.readerProvider;
        MapProviderFactory.Builder readerEntries = mapBuilder;
        Objects.requireNonNull(readers, "provider");
        readerEntries.put(BooksViewModel.class, readers);
        Provider<BooksViewModel> readingStates = this.readingStateHolderProvider;
        MapProviderFactory.Builder readingStateEntries = mapBuilder;
        Objects.requireNonNull(readingStates, "provider");
        readingStateEntries.put(BooksViewModel.class, readingStates);
        mapBuilder.put(ServiceStatusViewModel.class, SearchViewModelFactory.FactoryHolder.INSTANCE);
        Provider<PublicationsHubViewModel> searchViewModels = this.searchViewModelProvider;
        MapProviderFactory.Builder searchEntries = mapBuilder;
        Objects.requireNonNull(searchViewModels, "provider");
        searchEntries.put(PublicationsHubViewModel.class, searchViewModels);
        Provider<SearchResultsViewModel> publicationsHubViewModels = this.publicationsHubViewModelProvider;
        MapProviderFactory.Builder publicationsHubEntries = mapBuilder;
        Objects.requireNonNull(publicationsHubViewModels, "provider");
        publicationsHubEntries.put(SearchResultsViewModel.class, publicationsHubViewModels);
        Provider<SearchViewModel> publicationViewModels = this.publicationViewModelProvider;
        MapProviderFactory.Builder publicationEntries = mapBuilder;
        Objects.requireNonNull(publicationViewModels, "provider");
        publicationEntries.put(SearchViewModel.class, publicationViewModels);
        Provider<CatalogViewModel> catalogViewModels = catalogViewModelProvider;
        MapProviderFactory.Builder catalogEntries = mapBuilder;
        Objects.requireNonNull(catalogViewModels, "provider");
        catalogEntries.put(CatalogViewModel.class, catalogViewModels);
        Provider<PublicationViewModel> searchViewModels2 = searchViewModel2Provider;
        MapProviderFactory.Builder search2Entries = mapBuilder;
        Objects.requireNonNull(searchViewModels2, "provider");
        search2Entries.put(PublicationViewModel.class, searchViewModels2);
        Provider<FilteredPublicationsViewModel> searchFiltersViewModels = searchFiltersViewModelProvider;
        MapProviderFactory.Builder searchFiltersEntries = mapBuilder;
        Objects.requireNonNull(searchFiltersViewModels, "provider");
        searchFiltersEntries.put(FilteredPublicationsViewModel.class, searchFiltersViewModels);
        // The filtered publications list (a section's "See all", a toolbar pick) over the same service repository.
        Provider<ResourceHelper> listServiceRepositories = serviceRepositoryProvider;
        // The lambda is not wrapped, so each get() constructs a new PublicationsListViewModel. Its
        // ResourceHelper is still shared, because serviceRepositoryProvider is
        // DoubleCheck-wrapped. The lambda captures the local variable, not the field.
        mapBuilder.put(PublicationsListViewModel.class, (Provider<PublicationsListViewModel>) () -> new PublicationsListViewModel(listServiceRepositories.get()));
        // Building fixes the map's entries. The view model factory built from the map is wrapped,
        // so one ViewModelFactory serves every request.
        Provider viewModelFactory = ServiceProvider.ofViewModelMap(viewModelMapProvider = mapBuilder.build());
        viewModelFactoryProvider = !(viewModelFactory instanceof DoubleCheck) ? DoubleCheck.provider(viewModelFactory) : viewModelFactory;
        // Starts a second chain rooted in appModule. The app config and server config feed the API
        // client, which in turn feeds the purchase request holder.
        Provider appConfig = ProviderFactory.createEventProvider(appModule);
        appConfigProvider = !(appConfig instanceof DoubleCheck) ? DoubleCheck.provider(appConfig) : appConfig;
        Provider appConfig2 = ServiceFactory.createServiceProvider(appModule, contextProvider);
        if (!(appConfig2 instanceof DoubleCheck)) {
            appConfig2 = DoubleCheck.provider(appConfig2);
        }
        appConfig2Provider = appConfig2;
        // Needs both appConfigProvider and the wrapped appConfig2, so it follows them.
        Provider appSettings = RequestFactory.createRequestProvider(appModule, contextProvider, appConfigProvider, appConfig2);
        if (!(appSettings instanceof DoubleCheck)) {
            appSettings = DoubleCheck.provider(appSettings);
        }
        appSettingsProvider = appSettings;
        // Built from the wrapped API client provider.
        Provider networkClient = ServiceProvider.ofReaderConfig(appSettings);
        networkClientProvider = !(networkClient instanceof DoubleCheck) ? DoubleCheck.provider(networkClient) : networkClient;
        Provider<app.common.SearchViewModel> navigatorCatalogs = serviceCatalogProvider;
        // Not wrapped. It reuses the wrapped reachability provider stored in
        // serviceCatalogProvider, alongside the module marker.
        navigatorProvider = new RadioProviderFactory(moduleMarker, navigatorCatalogs);
        // Shared instance from a holder. As with the subscription cache, it is wrapped only if it
        // is not already a DoubleCheck.
        Provider subscriptionSource = AccountFactoryOne.Holder.instance;
        if (!(subscriptionSource instanceof DoubleCheck)) {
            subscriptionSource = DoubleCheck.provider(subscriptionSource);
        }
        subscriptionSourceProvider = subscriptionSource;
        // Last in the chain, because its five inputs come from both earlier chains: network
        // client, subscription cache, navigator, subscription source and resource helper.
        Provider paymentApi = DependencyProvider.createCollectionProvider(networkClientProvider, serviceSubscriptionCacheProvider, navigatorProvider, subscriptionSource, resourceHelperProvider);
        paymentApiProvider = !(paymentApi instanceof DoubleCheck) ? DoubleCheck.provider(paymentApi) : paymentApi;
    }

    /**
     * Each call constructs a new OpenBookHelper around the shared BookRepository. The first call
     * may trigger creation of the repository and of its four wrapped inputs.
     */
    public final OpenBookHelper newOpenBookHelper() {
        return new OpenBookHelper(bookRepositoryProvider.get());
    }
}
