/*
 * Wires the application's dependency graph. The constructor assigns the provider fields one by
 * one, wrapping most in Dagger's DoubleCheck so each yields a single cached instance, while a few
 * stay unwrapped and delegate every get() straight through. Providers handed to factories are
 * passed as references captured at construction, but lambda providers read the component's fields
 * only when get() runs. Several ViewModel providers are collected into a class-keyed map, and that
 * map feeds the cached view model factory. The module objects passed in are kept in public final
 * fields.
 */
package app.di;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import api.NetworkStatusService;
import api.ConnectivityChecker;
import api.TrialEligibilityRepository;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import app.account2.AccountSettings;
import analytics2.AnalyticsRepository;
import app.info.GeneralAppInfo;
import app.articles.ArticlesViewModel;
import app.billing2.PurchaseRequestHolder;
import app.billing2.DownloadSource;
import app.ads.AdvertisementViewBuilder;
import app.bookcatalog.BookCatalogController;
import app.bookcatalog.ServiceStateManager;
import app.cache.RequestCacheProvider;
import app.cache.ServiceSubscriptionCache;
import app.cache.ServiceSubscriptionCacheProvider;
import app.catalog.db.NewspaperDao;
import app.catalog.db.NewspaperGroupTable;
import app.catalog.db.NewspaperGroupTableProvider;
import app.catalog.db.NewspapersToCategoriesTable;
import app.catalog.db.NewspapersToCategoriesTableProvider;
import app.catalog.db.NewspapersToCountriesTable;
import app.catalog.db.NewspapersToCountriesTableProvider;
import catalog.PublicationAliases;
import catalog.CatalogStorage;
import app.deeplink.DeepLinkHandler;
import app.common.DependencyProvider;
import app.common.DialogHelperFactory;
import app.common.DialogNotifications;
import app.common.ReachabilityManager;
import app.common.ResourceHelper;
import app.common.SearchViewModel;
import app.search.SearchViewModelFactory;
import app.search.ServiceStatusViewModel;
import app.issues2.UserInfoModel;
import app.issues2.PaymentApi;
import app.download.ItemDownloadViewModel;
import app.radio2.ModuleMarker;
import app.account3.AccountFactoryOne;
import app.account3.AccountFactoryTwo;
import app.account3.AccountStatusParserFactory;
import app.account3.RegistrationConfigParserFactory;
import app.account3.ChangeSource;
import app.account3.ProgressSource;
import app.account3.StatusSource;
import app.account3.SubscriptionSource;
import errorreporting.CrashlyticsExceptionLogger;
import app.logging.CrashlyticsExceptionLogger_Factory;
import errorreporting.ExceptionLogger;
import app.navigation.BaseNavigator;
import app.network.ServerConfig;
import app.network.ServerApiClient;
import seldefen.OfflineActionDbAdapter;
import app.reading2.PageSelector;
import app.content.ArticleCommentsRepository;
import app.content.PostPublisher;
import app.content.PostPublisherProvider;
import app.content.DefaultSettings;
import app.content.DefaultSettingsProvider;
import app.cache.RequestCache;
import devicemanagement.DeviceManagementViewModel;
import app.readingmap.ReadingMapService;
import app.scheduling.Marker;
import app.session.SessionStore;
import app.content.CollectionsCache;
import app.content.CollectionsCacheProvider;
import auth.external.ExternalSystemRepository;
import auth.external.ExternalSystemRepositoryFactory;
import search.SearchDatabase;
import app.settings2.AppConfig;
import app.settings2.AppConfig2;
import app.settings2.AppSettings;
import app.settings2.RemoteConfigManager;
import garsanor.MirovikManagerFactory;
import app.analytics.AnalyticsTracker;
import app.analytics.HomeView;
import app.analytics.ServiceProvider;
import app.analytics.TrackerBroadcaster;
import resources.VersionChecker;

import com.evsanor.pressreader.android.core.DataStorageHelper;
import com.evsanor.pressreader.android.core.auth.DeviceAuthorizationManager;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.SetFactory;

/**
 * AppGraph adds no members, so the graph is reached only through the public fields below.
 */
public final class AppComponent3 implements AppGraph {
  public final AppModule appModule;

  /**
   * Receives the first constructor argument, a ServiceHolder, which also backs the localConfig
   * SwitchProvider.
   */
  public final ServiceHolder androidModule;

  /**
   * The same SessionHolder backs the sessionProvider SwitchProvider.
   */
  public final SessionHolder libraryHolder;

  public final ModuleMarker networkModule;

  /**
   * Not wrapped in DoubleCheck; many later providers and lambdas read it, so it is assigned first.
   */
  public Provider<Context> context;

  /**
   * preferences and namedProvider use the same module and context and differ only in the final 0
   * or 1 argument; each has its own DoubleCheck cache.
   */
  public Provider<PageSelector> preferences;

  public Provider<PageSelector> namedProvider;

  public Provider<AppConfig> appConfiguration;

  /**
   * Not cached here, so each get() goes to the SwitchProvider again.
   */
  public Provider<BaseNavigator> sessionProvider;

  public Provider<AppConfig2> userRepository;

  public Provider<AppSettings> accountRepository;

  public Provider<DataStorageHelper> appCore;

  /**
   * Despite its name this holds the ServiceSubscriptionCache provider, cached through DoubleCheck.
   */
  public Provider<ServiceSubscriptionCache> clock;

  /**
   * Cached SearchViewModel that is passed as a provider into several ServiceProvider wrappers and
   * read by many lambdas below.
   */
  public Provider<SearchViewModel> database;

  public Provider<RequestCache> cacheSettings;

  public Provider<ArticleCommentsRepository> articleCommentsRepository;

  public Provider<PostPublisher> tokenSettings;

  public Provider<MyLibraryCatalog> libraryManager;

  public Provider<VersionChecker> remoteVersionChecker;

  public Provider<DialogNotifications> downloader;

  public Provider<NewspapersToCountriesTable> newspaperSubscriptionUpdatesTable;

  public Provider<NewspapersToCategoriesTable> newspaperToCatalogTable;

  public Provider<CatalogStorage> sharedDbProvider;

  public Provider<PublicationAliases> dbProvider;

  public Provider<NewspaperDao> newspaperDao;

  public Provider<NewspaperGroupTable> pressreaderStatusChecker;

  public Provider<SearchDatabase> searchHelper;

  public Provider<ConnectivityChecker> notificationService;

  public Provider<ReachabilityManager> storage;

  public Provider<RemoteConfigManager> subscriptionRepository;

  public Provider<garsanor.AppSettings> syncManager;

  public Provider<AnalyticsTracker> eventBus;

  /**
   * Uncached Set<HomeView> provider whose only consumer is setOfHomeView2.
   */
  public Provider<Set<HomeView>> eventHandler;

  /**
   * SetFactory rebuilds the set on each get(), but its only consumer, eventDispatcher, is cached,
   * so through that path it is built once.
   */
  public Provider<Set<HomeView>> setOfHomeView2;

  public Provider<TrackerBroadcaster> eventDispatcher;

  public Provider<CrashlyticsExceptionLogger> crashlyticsExceptionLogger;

  public Provider<ExceptionLogger> exceptionLogger;

  public Provider<AnalyticsRepository> newspaperDetailsRepository;

  public Provider<NetworkStatusService> pageChangeListener;

  public Provider<ReadingMapService> readingMapService;

  public Provider<OfflineActionDbAdapter> offlineActionDbAdapter;

  /**
   * Uncached; it is read only inside the deviceManager lambda, which is itself cached.
   */
  public Provider<AccountSettings> cookieStore;

  /** The article vote helper (a new DefaultSettings on each get). */
  @SuppressWarnings("unchecked")
  public final Provider<DefaultSettings> defaultSettingsProvider =
      (Provider<DefaultSettings>) (Provider<?>) DefaultSettingsProvider.DefaultSettingsHolder.instance;

  public Provider<DeviceAuthorizationManager> deviceManager;

  public Provider<GeneralAppInfo> clientInfo;

  public Provider<ServerConfig> loginService;

  public Provider<ServerApiClient> loginTokenHolder;

  public Provider<DownloadSource> provider;

  /**
   * Refers to the same provider object as cacheSettings.
   */
  public Provider<RequestCache> requestTimeProvider;

  public Provider<ChangeSource> licenseManager;

  public Provider<ProgressSource> cacheMonitor;

  public Provider<StatusSource> licenseStore;

  public Provider<UserInfoModel> downloadLicenseManager;

  public Provider<ServiceStateManager> licenseRepository;

  public Provider<BookCatalogController> licenseDownloadSource;

  /**
   * A plain lambda with no DoubleCheck, so each get() builds a new DeepLinkHandler.
   */
  public Provider<DeepLinkHandler> downloadCollectionRemoteDataSource;

  public Provider<PurchaseRequestHolder> downloadCollectionStore;

  public Provider<TrialEligibilityRepository> downloadTokenHolder;

  public Provider<SubscriptionSource> downloadSubscriptionBuilder;

  public Provider<PaymentApi> purchaseService;

  public Provider<AdvertisementViewBuilder> localConfig;

  /**
   * Uncached, so each lookup builds a new ArticlesViewModel.
   */
  public Provider<ArticlesViewModel> quizService;

  public Provider<DeviceManagementViewModel> authorsRepository;

  public Provider<ResourceHelper> settingsRepository;

  public Provider<ItemDownloadViewModel> invoicePdfRepository;

  /**
   * Keys are ViewModel classes and values are their providers; built in the constructor from four
   * entries.
   */
  public Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelMapOfClassOfAndProviderOfViewModel;

  /**
   * One cached factory shared by all callers, built over the class-to-provider map.
   */
  public Provider<ViewModelFactory> viewModelFactory;

  public Provider<SessionStore> sessionStoreSource;

  public Provider<ExternalSystemRepository> contentReader;

  public Provider<CollectionsCache> remoteConfig;

  /**
   * Any provider passed by reference to a factory must already be assigned, because the factory
   * receives the field's current value and would keep null if the field were assigned later.
   * Lambdas are exempt, since they read the fields only when get() runs.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public AppComponent3(ServiceHolder appModuleParam1, ModuleMarker networkModuleParam,
      SessionHolder libraryHolderParam, AppModule appModuleParam,
      ViewportModule viewportModuleParam, Marker markerParam) {

    this.appModule = appModuleParam;
    this.androidModule = appModuleParam1;
    this.libraryHolder = libraryHolderParam;
    this.networkModule = networkModuleParam;

    this.context = ProviderFactory.createContextProvider(appModuleParam);
    this.preferences = DoubleCheck.provider(new ViewportProvider(viewportModuleParam, context, 0));
    this.namedProvider = DoubleCheck.provider(new ViewportProvider(viewportModuleParam, context, 1));
    this.appConfiguration = DoubleCheck.provider(ServiceProvider.ofStorageContext(context));
    this.sessionProvider = new SwitchProvider(libraryHolderParam);
    this.userRepository = DoubleCheck.provider(ServiceProvider.ofCacheContext(context));
    // DoubleCheck.lazy hands AppSettings a Lazy that calls sessionProvider.get() only on its first
    // use and then keeps that result.
    this.accountRepository =
        DoubleCheck.provider((Provider<AppSettings>) () -> new AppSettings(context.get(), appConfiguration.get(),
                DoubleCheck.lazy(sessionProvider), userRepository.get()));
    // Reading accountRepository.get() here also builds AppSettings on first use, so both share one
    // cached AppSettings.
    this.appCore =
        DoubleCheck.provider((Provider<DataStorageHelper>) () -> new DataStorageHelper(context.get(), accountRepository.get(),
                userRepository.get(), appConfiguration.get()));
    this.clock = DoubleCheck.provider(ServiceSubscriptionCacheProvider.Holder.INSTANCE);
    this.database =
        DoubleCheck.provider(DependencyProvider.createReachabilityProvider(context, appCore,
            userRepository, appConfiguration, clock));
    this.cacheSettings = DoubleCheck.provider(RequestCacheProvider.Holder.INSTANCE);
    this.articleCommentsRepository =
        DoubleCheck.provider(new ServiceProvider(database, 25));
    this.tokenSettings = DoubleCheck.provider(PostPublisherProvider.PostPublisherHolder.instance);
    this.libraryManager = DoubleCheck.provider(new ServiceProvider(database, 9));
    this.remoteVersionChecker =
        DoubleCheck.provider((Provider<VersionChecker>) () -> new VersionChecker(context.get(), userRepository.get(), database.get()));
    this.downloader = DoubleCheck.provider(DialogHelperFactory.InstanceHolder.INSTANCE);
    this.newspaperSubscriptionUpdatesTable =
        DoubleCheck.provider(NewspapersToCountriesTableProvider.SingletonHolder.INSTANCE);
    this.newspaperToCatalogTable =
        DoubleCheck.provider(NewspapersToCategoriesTableProvider.SingletonHolder.INSTANCE);
    // Left uncached because, within this constructor, its only consumer is the cached dbProvider.
    this.sharedDbProvider = new ServiceProvider(context, 6);
    this.dbProvider = DoubleCheck.provider(new ServiceProvider(sharedDbProvider, 5));
    this.newspaperDao =
        DoubleCheck.provider((Provider<NewspaperDao>) () -> new NewspaperDao(database.get(), dbProvider.get(),
            appConfiguration.get()));
    this.pressreaderStatusChecker =
        DoubleCheck.provider(NewspaperGroupTableProvider.SingletonHolder.INSTANCE);
    this.searchHelper = DoubleCheck.provider(new ServiceFactory(appModuleParam, appCore, 2));
    this.notificationService = DoubleCheck.provider(new ServiceProvider(appConfiguration, 10));
    this.storage =
        DoubleCheck.provider((Provider<ReachabilityManager>) () -> new ReachabilityManager(notificationService.get(), database.get()));
    this.subscriptionRepository =
        DoubleCheck.provider((Provider<RemoteConfigManager>) () -> new RemoteConfigManager(context.get(), database.get()));
    // MirovikManagerFactory receives six providers rather than instances.
    this.syncManager =
        DoubleCheck.provider(new MirovikManagerFactory(context, storage, appConfiguration,
            accountRepository, downloader, subscriptionRepository));
    // In the chain eventBus, eventHandler, setOfHomeView2 and eventDispatcher, only
    // eventDispatcher is cached by this code.
    this.eventBus = new ServiceProvider(syncManager, 1);
    this.eventHandler = new ServiceFactory(appModuleParam, eventBus, 0);
    // builder(0, 1) reserves no single-element providers and one collection provider.
    this.setOfHomeView2 =
        SetFactory.<HomeView>builder(0, 1).addCollectionProvider(eventHandler).build();
    this.eventDispatcher =
        DoubleCheck.provider(new ServiceProvider(setOfHomeView2, 0));
    this.crashlyticsExceptionLogger =
        DoubleCheck.provider(CrashlyticsExceptionLogger_Factory.InstanceHolder.INSTANCE);
    // The AppModule builds the ExceptionLogger from the cached Crashlytics logger, so both share
    // that one logger.
    this.exceptionLogger =
        DoubleCheck.provider(new ServiceFactory(appModuleParam,
            crashlyticsExceptionLogger, 1));
    this.newspaperDetailsRepository =
        DoubleCheck.provider(new ServiceProvider(context, 2));
    // Uncached; its only consumer, readingMapService, is cached.
    this.pageChangeListener = new ServiceProvider(storage, 11);
    this.readingMapService =
        DoubleCheck.provider(new ServiceProvider(pageChangeListener, 3));
    this.offlineActionDbAdapter =
        DoubleCheck.provider(new ServiceProvider(tokenSettings, 26));
    this.cookieStore = new ProviderFactory(appModuleParam, 1);
    this.deviceManager =
        DoubleCheck.provider((Provider<DeviceAuthorizationManager>) () -> new DeviceAuthorizationManager(accountRepository.get(),
            userRepository.get(), database.get(), cookieStore.get()));
    this.clientInfo =
        DoubleCheck.provider(ProviderFactory.createEventProvider(appModuleParam));
    this.loginService =
        DoubleCheck.provider(ServiceFactory.createServiceProvider(appModuleParam, context));
    // Needs clientInfo and loginService, which is why they are assigned just before it.
    this.loginTokenHolder =
        DoubleCheck.provider(RequestFactory.createRequestProvider(appModuleParam, context,
            clientInfo, loginService));
    this.provider =
        DoubleCheck.provider((Provider<DownloadSource>) () -> new DownloadSource(loginTokenHolder.get(), clientInfo.get()));
    // Both names now return the one cached RequestCache.
    this.requestTimeProvider = cacheSettings;
    this.licenseManager = DoubleCheck.provider(AccountStatusParserFactory.Holder.instance);
    this.cacheMonitor = DoubleCheck.provider(RegistrationConfigParserFactory.Holder.instance);
    this.licenseStore = DoubleCheck.provider(AccountFactoryTwo.Holder.instance);
    // Receives five providers, all assigned above, including the requestTimeProvider alias.
    this.downloadLicenseManager =
        DoubleCheck.provider(DependencyProvider.createDownloadProvider(provider,
            requestTimeProvider,
            licenseManager,
            cacheMonitor,
            licenseStore));
    this.licenseRepository =
        DoubleCheck.provider(new RepositoryFactory(appModuleParam, context,
            database));
    this.licenseDownloadSource =
        DoubleCheck.provider((Provider<BookCatalogController>) () -> new BookCatalogController(context.get(), database.get()));
    // sessionProvider.get() runs on every call as well, since neither provider caches.
    this.downloadCollectionRemoteDataSource =
        () -> new DeepLinkHandler(appConfiguration.get(), sessionProvider.get(), libraryManager.get());
    this.downloadCollectionStore =
        DoubleCheck.provider(ServiceProvider.ofReaderConfig(loginTokenHolder));
    // Uncached; it reaches the cached purchaseService only as one of its inputs.
    this.downloadTokenHolder =
        new ServiceProvider(database, 12);
    this.downloadSubscriptionBuilder =
        DoubleCheck.provider(AccountFactoryOne.Holder.instance);
    this.purchaseService =
        DoubleCheck.provider(DependencyProvider.createCollectionProvider(downloadCollectionStore,
            clock,
            downloadTokenHolder,
            downloadSubscriptionBuilder,
            appConfiguration));
    // A second SwitchProvider, this time over the ServiceHolder argument.
    this.localConfig = new SwitchProvider(appModuleParam1);
    // Example: each call pairs the one cached TrackerBroadcaster from eventDispatcher with
    // whatever localConfig.get() returns, inside a new ArticlesViewModel.
    this.quizService = () -> new ArticlesViewModel(eventDispatcher.get(), localConfig.get());
    this.authorsRepository = new ServiceProvider(context, 15);
    this.settingsRepository =
        DoubleCheck.provider((Provider<ResourceHelper>) () -> new ResourceHelper(context.get()));
    // Built over the cached ResourceHelper, so it must come after settingsRepository.
    this.invoicePdfRepository = ServiceProvider.ofRepository(settingsRepository);
    // The capacity of 4 matches the four put() calls. The raw Provider casts bridge each concrete
    // ViewModel provider to Provider<ViewModel>. The key class must match the type the provider
    // yields, or lookup returns a mismatched instance.
    this.viewModelMapOfClassOfAndProviderOfViewModel =
        MapProviderFactory
            .<Class<? extends ViewModel>, ViewModel>builder(4)
            .put(ArticlesViewModel.class, (Provider) quizService)
            .put(DeviceManagementViewModel.class, (Provider) authorsRepository)
            .put(ItemDownloadViewModel.class, (Provider) invoicePdfRepository)
            .put(ServiceStatusViewModel.class,
                (Provider) SearchViewModelFactory.FactoryHolder.INSTANCE)
            .build();
    // Example: a map lookup for ArticlesViewModel.class yields quizService, while
    // ServiceStatusViewModel.class yields the shared SearchViewModelFactory instance.
    this.viewModelFactory =
        DoubleCheck.provider(ServiceProvider.ofViewModelMap(viewModelMapOfClassOfAndProviderOfViewModel));
    this.sessionStoreSource =
        DoubleCheck.provider((Provider<SessionStore>) () -> new SessionStore(appConfiguration.get(), accountRepository.get()));
    // These last two depend on no other field, so their place in the order does not matter.
    this.contentReader = DoubleCheck.provider(ExternalSystemRepositoryFactory.Holder.INSTANCE);
    this.remoteConfig = DoubleCheck.provider(CollectionsCacheProvider.CollectionsCacheHolder.instance);
  }
}
