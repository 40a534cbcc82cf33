package app.di;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import api.AdManagerApi;
import api.ConnectivityChecker;
import api.SettingsDefaults_Factory;
import api.TrialEligibilityRepository;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import app.account2.AccountSettings;
import analytics2.AnalyticsRepository;
import app.info.GeneralAppInfo;
import app.articles.ArticlesViewModel;
import app.billing2.DownloadCollectionStore;
import app.billing2.DownloadSource;
import app.bookcatalog.LicenseDownloadSource;
import app.bookcatalog.LicenseRepository;
import app.cache.RequestClock;
import app.cache.RequestClock_Factory;
import app.cache.ServiceSubscriptionCache;
import app.cache.ServiceSubscriptionCache_Factory;
import app.catalog.db.CatalogSwitchProvider;
import app.catalog.db.NewspaperDao;
import app.catalog.db.NewspaperGroupTable;
import app.catalog.db.NewspaperGroupTable_Factory;
import app.catalog.db.NewspapersToCategoriesTable;
import app.catalog.db.NewspapersToCategoriesTable_Factory;
import app.catalog.db.NewspapersToCountriesTable;
import app.catalog.db.NewspapersToCountriesTable_Factory;
import catalog.CatalogCache2;
import catalog.CatalogStorage;
import app.collections.DownloadCollectionRemoteDataSource;
import app.common.CoreProviders;
import app.common.DependencyProvider;
import app.common.DialogHelperFactory;
import app.common.DialogNotifications;
import app.common.ReachabilityManager;
import app.common.ResourceHelper;
import app.common.SearchViewModel;
import app.config.LocalConfig;
import app.content.SimpleViewModel;
import app.content.SimpleViewModel_Factory;
import app.crash.CrashReportSink;
import app.crash.CrashReporter;
import app.download.DownloadLicenseManager;
import app.download.PurchaseService;
import app.download.ItemDownloadViewModel;
import app.radio2.ModuleMarker;
import app.eligibility.TrialEligibilityProvider;
import app.license.LicenseCache;
import app.license.LicenseCache_Factory;
import app.license.LicenseManager;
import app.license.LicenseManager_Factory;
import app.license.LicenseStore;
import app.license.LicenseStore_Factory;
import app.license.LicenseValidator;
import app.license.LicenseValidator_Factory;
import errorreporting.CrashlyticsExceptionLogger;
import app.logging.CrashlyticsExceptionLogger_Factory;
import errorreporting.ExceptionLogger;
import app.navigation.BaseNavigator;
import app.network.LoginApi;
import app.network.ServerApiClient;
import seldefen.OfflineActionDbAdapter;
import app.reading2.PageSelector;
import app.content.ArticleCommentsRepository;
import app.preferences.ArticleCommentsRepository_Factory;
import app.content.DefaultSettings;
import app.preferences.DefaultSettings_Factory;
import app.preferences.FeedCache;
import app.preferences.FeedCache_Factory;
import app.preferences.FeedPreferences;
import app.preferences.FeedPreferences_Factory;
import app.cache.RequestCache;
import app.providers.ProviderTypeCache;
import app.providers.ProviderTypeCache_Factory;
import app.purchase.PurchaseViewModel;
import app.readingmap.ReadingMapService;
import app.scheduling.Marker;
import search.SearchDatabase;
import app.settings.SettingsViewModel;
import app.settings2.AppConfig;
import app.settings2.AppConfig2;
import app.settings2.AppSettings;
import app.settings2.OfflineLicenseDataSource;
import app.settings2.SubscriptionRepository;
import app.sync.SyncManager;
import app.sync.SyncManagerFactory;
import app.analytics.AnalyticsTracker;
import app.analytics.HomeView;
import app.analytics.ServiceProvider;
import app.analytics.TrackerBroadcaster;
import resources.VersionChecker;
import app.wiring.SwitchProvider2;

import com.evsanor.pressreader.android.core.DataStorageHelper;
import com.evsanor.pressreader.android.core.auth.DeviceAuthorizationManager;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.SetFactory;

/**
 * Wires the application's dependency graph once, at construction. Each field holds a provider, and
 * most are wrapped in DoubleCheck, so get() builds the object on first call and returns that same
 * instance afterwards.
 */
public final class AppComponent3 implements AppGraph {
  public final AppModule appModule;

  public final ServiceHolder androidModule;

  public final SessionHolder libraryHolder;

  public final ModuleMarker networkModule;

  public Provider<Context> context;

  public Provider<PageSelector> preferences;

  public Provider<FeedCache> feedCache;

  public Provider<FeedPreferences> feedPreferences;

  public Provider<PageSelector> namedProvider;

  public Provider<AppConfig> appConfiguration;

  public Provider<BaseNavigator> sessionProvider;

  public Provider<AppConfig2> userRepository;

  public Provider<AppSettings> accountRepository;

  public Provider<DataStorageHelper> appCore;

  public Provider<ServiceSubscriptionCache> clock;

  public Provider<SearchViewModel> database;

  public Provider<RequestCache> cacheSettings;

  public Provider<ArticleCommentsRepository> articleCommentsRepository;

  public Provider<DefaultSettings> tokenSettings;

  public Provider<MyLibraryCatalog> libraryManager;

  public Provider<VersionChecker> remoteVersionChecker;

  public Provider<DialogNotifications> downloader;

  public Provider<NewspapersToCountriesTable> newspaperSubscriptionUpdatesTable;

  public Provider<NewspapersToCategoriesTable> newspaperToCatalogTable;

  public Provider<CatalogStorage> sharedDbProvider;

  public Provider<CatalogCache2> dbProvider;

  public Provider<NewspaperDao> newspaperDao;

  public Provider<NewspaperGroupTable> pressreaderStatusChecker;

  public Provider<SearchDatabase> searchHelper;

  public Provider<ConnectivityChecker> notificationService;

  public Provider<ReachabilityManager> storage;

  public Provider<SubscriptionRepository> subscriptionRepository;

  public Provider<SyncManager> syncManager;

  public Provider<AnalyticsTracker> eventBus;

  public Provider<Set<HomeView>> eventHandler;

  public Provider<Set<HomeView>> setOfHomeView2;

  public Provider<TrackerBroadcaster> eventDispatcher;

  public Provider<CrashlyticsExceptionLogger> crashlyticsExceptionLogger;

  public Provider<ExceptionLogger> exceptionLogger;

  public Provider<AnalyticsRepository> newspaperDetailsRepository;

  public Provider<AdManagerApi> pageChangeListener;

  public Provider<ReadingMapService> readingMapService;

  public Provider<CrashReporter> crashReporter;

  public Provider<CrashReportSink> crashReportRepository;

  public Provider<ProviderTypeCache> providersStore;

  public Provider<OfflineActionDbAdapter> offlineActionDbAdapter;

  public Provider<AccountSettings> cookieStore;

  public Provider<DeviceAuthorizationManager> deviceManager;

  public Provider<GeneralAppInfo> clientInfo;

  public Provider<LoginApi> loginService;

  public Provider<ServerApiClient> loginTokenHolder;

  public Provider<DownloadSource> provider;

  public Provider<RequestClock> requestTimeProvider;

  public Provider<LicenseManager> licenseManager;

  public Provider<LicenseCache> cacheMonitor;

  public Provider<LicenseStore> licenseStore;

  public Provider<DownloadLicenseManager> downloadLicenseManager;

  public Provider<LicenseRepository> licenseRepository;

  public Provider<LicenseDownloadSource> licenseDownloadSource;

  public Provider<OfflineLicenseDataSource> offlineLicenseDataSource;

  public Provider<DownloadCollectionRemoteDataSource> downloadCollectionRemoteDataSource;

  public Provider<DownloadCollectionStore> downloadCollectionStore;

  public Provider<TrialEligibilityRepository> downloadTokenHolder;

  public Provider<LicenseValidator> downloadSubscriptionBuilder;

  public Provider<PurchaseService> purchaseService;

  public Provider<LocalConfig> localConfig;

  public Provider<ArticlesViewModel> quizService;

  public Provider<PurchaseViewModel> authorsRepository;

  public Provider<SettingsViewModel> settingsViewModel;

  public Provider<ResourceHelper> settingsRepository;

  public Provider<ItemDownloadViewModel> invoicePdfRepository;

  public Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelMapOfClassOfAndProviderOfViewModel;

  public Provider<ViewModelFactory> viewModelFactory;

  @SuppressWarnings({"unchecked", "rawtypes"})
  public AppComponent3(ServiceHolder appModuleParam1, ModuleMarker networkModuleParam,
      SessionHolder libraryHolderParam, AppModule appModuleParam,
      ViewportModule viewportModuleParam, Marker markerParam) {

    // The module references are stored before any provider is built. Later fields read only the
    // constructor parameters, so this ordering is not load-bearing for them.
    this.appModule = appModuleParam;
    this.androidModule = appModuleParam1;
    this.libraryHolder = libraryHolderParam;
    this.networkModule = networkModuleParam;

    // The context provider comes first because most later providers take it as a dependency. A
    // provider field must be assigned before the line that passes it on, or the dependent captures
    // null.
    this.context = ServiceHolderProvider.createContextProvider(appModuleParam1);
    // The same module and context are used with discriminator 0 here and 1 below. The two results
    // are separate singletons even though both are typed PageSelector.
    this.preferences = DoubleCheck.provider(new ContextProvider(viewportModuleParam, context, 0));
    this.feedCache = DoubleCheck.provider(FeedCache_Factory.InstanceHolder.INSTANCE);
    this.feedPreferences = DoubleCheck.provider(FeedPreferences_Factory.InstanceHolder.INSTANCE);
    this.namedProvider = DoubleCheck.provider(new ContextProvider(viewportModuleParam, context, 1));
    this.appConfiguration = DoubleCheck.provider(ServiceProvider.ofStorageContext(context));
    // This provider is not wrapped in DoubleCheck, so each get() delegates afresh instead of
    // caching one instance.
    this.sessionProvider = new SwitchProvider(libraryHolderParam);
    this.userRepository = DoubleCheck.provider(ServiceProvider.ofCacheContext(context));
    // The account provider depends on appConfiguration, sessionProvider and userRepository. All
    // three are assigned on the lines above.
    this.accountRepository =
        DoubleCheck.provider(
            CoreProviders.createAccountProvider(context, appConfiguration,
                sessionProvider, userRepository));
    this.appCore =
        DoubleCheck.provider(
            CoreProviders.createAppCoreProvider(context, accountRepository,
                userRepository, appConfiguration));
    this.clock = DoubleCheck.provider(ServiceSubscriptionCache_Factory.InstanceHolder.INSTANCE);
    // This provider depends on appCore and clock, which are built just above. Moving it earlier
    // would pass null providers.
    this.database =
        DoubleCheck.provider(DependencyProvider.createReachabilityProvider(context, appCore,
            userRepository, appConfiguration, clock));
    // The second argument selects what this shared provider class builds. The same class is reused
    // below with other numbers, so each number must stay paired with its field type.
    this.cacheSettings = DoubleCheck.provider(new ServiceProvider(database, 25));
    this.articleCommentsRepository =
        DoubleCheck.provider(ArticleCommentsRepository_Factory.InstanceHolder.INSTANCE);
    this.tokenSettings = DoubleCheck.provider(DefaultSettings_Factory.InstanceHolder.INSTANCE);
    this.libraryManager = DoubleCheck.provider(new ServiceProvider(database, 9));
    this.remoteVersionChecker =
        DoubleCheck.provider(new CatalogSwitchProvider(context, userRepository, database, 2));
    this.downloader = DoubleCheck.provider(DialogHelperFactory.InstanceHolder.INSTANCE);
    this.newspaperSubscriptionUpdatesTable =
        DoubleCheck.provider(NewspapersToCountriesTable_Factory.InstanceHolder.INSTANCE);
    this.newspaperToCatalogTable =
        DoubleCheck.provider(NewspapersToCategoriesTable_Factory.InstanceHolder.INSTANCE);
    // This is left unscoped. Only dbProvider, which wraps it, is cached, so a new value is built
    // each time dbProvider first resolves or anything else calls it directly.
    this.sharedDbProvider = new ServiceProvider(context, 6);
    this.dbProvider = DoubleCheck.provider(new ServiceProvider(sharedDbProvider, 5));
    this.newspaperDao =
        DoubleCheck.provider(new CatalogSwitchProvider(database, dbProvider,
            appConfiguration, 0));
    this.pressreaderStatusChecker =
        DoubleCheck.provider(NewspaperGroupTable_Factory.InstanceHolder.INSTANCE);
    this.searchHelper = DoubleCheck.provider(new ServiceFactory(appModuleParam1, appCore, 2));
    this.notificationService = DoubleCheck.provider(new ServiceProvider(appConfiguration, 10));
    this.storage =
        DoubleCheck.provider(new SwitchProvider2(notificationService, database, 3));
    this.subscriptionRepository =
        DoubleCheck.provider(new SwitchProvider2(context, database, 4));
    // SyncManager pulls in storage, downloader and subscriptionRepository. All three must be
    // assigned earlier in this constructor.
    this.syncManager =
        DoubleCheck.provider(new SyncManagerFactory(context, storage, appConfiguration,
            accountRepository, downloader, subscriptionRepository));
    // This provider is unscoped and derives from the cached syncManager on each call.
    this.eventBus = new ServiceProvider(syncManager, 1);
    this.eventHandler = new ServiceFactory(appModuleParam1, eventBus, 0);
    // The builder has 0 individual providers and 1 collection provider. The set is the union of
    // whatever eventHandler returns, and it is empty if that collection is empty.
    this.setOfHomeView2 =
        SetFactory.<HomeView>builder(0, 1).addCollectionProvider(eventHandler).build();
    this.eventDispatcher =
        DoubleCheck.provider(new ServiceProvider(setOfHomeView2, 0));
    this.crashlyticsExceptionLogger =
        DoubleCheck.provider(CrashlyticsExceptionLogger_Factory.InstanceHolder.INSTANCE);
    this.exceptionLogger =
        DoubleCheck.provider(new ServiceFactory(appModuleParam1,
            crashlyticsExceptionLogger, 1));
    this.newspaperDetailsRepository =
        DoubleCheck.provider(new ServiceProvider(context, 2));
    // This provider is unscoped, while readingMapService below caches the first result built
    // through it.
    this.pageChangeListener = new ServiceProvider(storage, 11);
    this.readingMapService =
        DoubleCheck.provider(new ServiceProvider(pageChangeListener, 3));
    this.crashReporter =
        DoubleCheck.provider(new CatalogSwitchProvider(appConfiguration,
            accountRepository, eventDispatcher, 3));
    // This depends on crashReporter, so it must stay after that assignment.
    this.crashReportRepository =
        DoubleCheck.provider(new CoreProviders(storage, syncManager, appConfiguration,
            crashReporter, 3));
    this.providersStore =
        DoubleCheck.provider(ProviderTypeCache_Factory.InstanceHolder.INSTANCE);
    this.offlineActionDbAdapter =
        DoubleCheck.provider(new ServiceProvider(tokenSettings, 26));
    // This provider is unscoped, and deviceManager below captures it.
    this.cookieStore = new ServiceHolderProvider(appModuleParam1, 1);
    this.deviceManager =
        DoubleCheck.provider(new CoreProviders(accountRepository, userRepository, database,
            cookieStore, 1));
    this.clientInfo =
        DoubleCheck.provider(ServiceHolderProvider.createClientInfoProvider(appModuleParam1));
    this.loginService =
        DoubleCheck.provider(ServiceFactory.createLoginService(appModuleParam1, context));
    // The login token holder needs clientInfo and loginService. Both are built on the two
    // statements above.
    this.loginTokenHolder =
        DoubleCheck.provider(RequestFactory.create(appModuleParam1, context,
            clientInfo, loginService));
    this.provider =
        DoubleCheck.provider(SwitchProvider2.create(loginTokenHolder, clientInfo));
    this.requestTimeProvider = DoubleCheck.provider(RequestClock_Factory.InstanceHolder.INSTANCE);
    this.licenseManager = DoubleCheck.provider(LicenseManager_Factory.InstanceHolder.INSTANCE);
    this.cacheMonitor = DoubleCheck.provider(LicenseCache_Factory.InstanceHolder.INSTANCE);
    this.licenseStore = DoubleCheck.provider(LicenseStore_Factory.InstanceHolder.INSTANCE);
    // This is composed from five providers that must all be assigned before this call. Reordering
    // the license singletons above this line would pass nulls.
    this.downloadLicenseManager =
        DoubleCheck.provider(DependencyProvider.createDownloadLicenseManager(provider,
            requestTimeProvider,
            licenseManager,
            cacheMonitor,
            licenseStore));
    this.licenseRepository =
        DoubleCheck.provider(new RepositoryFactory(appModuleParam1, context,
            database));
    this.licenseDownloadSource =
        DoubleCheck.provider(new SwitchProvider2(context, database, 6));
    this.offlineLicenseDataSource =
        DoubleCheck.provider(new CatalogSwitchProvider(context, appConfiguration,
            subscriptionRepository, 1));
    // This provider is unscoped, so each get() builds a new data source.
    this.downloadCollectionRemoteDataSource =
        new CatalogSwitchProvider(appConfiguration, sessionProvider, libraryManager, 4);
    this.downloadCollectionStore =
        DoubleCheck.provider(ServiceProvider.ofApiClient(loginTokenHolder));
    // This provider is unscoped as well.
    this.downloadTokenHolder =
        new TrialEligibilityProvider(networkModuleParam, database);
    this.downloadSubscriptionBuilder =
        DoubleCheck.provider(LicenseValidator_Factory.InstanceHolder.INSTANCE);
    this.purchaseService =
        DoubleCheck.provider(DependencyProvider.createPurchaseService(downloadCollectionStore,
            clock,
            downloadTokenHolder,
            downloadSubscriptionBuilder,
            appConfiguration));
    // The ViewModel providers from here down are mostly unscoped. Each request yields a fresh
    // ViewModel, and only settingsRepository and the final factory are cached.
    this.localConfig = new SwitchProvider(appModuleParam);
    this.quizService = SwitchProvider2.forMainViewModel(eventDispatcher, localConfig);
    this.authorsRepository = new ServiceProvider(context, 15);
    this.settingsViewModel =
        ServiceProvider.ofSettingsFactory(SettingsDefaults_Factory.InstanceHolder.INSTANCE);
    this.settingsRepository =
        DoubleCheck.provider(SchedulingStrategyProvider.create(markerParam, context));
    this.invoicePdfRepository = ServiceProvider.ofContentReader(settingsRepository);
    // The capacity of 5 matches the five put() calls. The raw Provider casts bridge each concrete
    // ViewModel provider to Provider<ViewModel>. The key class must match the type the provider
    // yields, or lookup returns a mismatched instance.
    this.viewModelMapOfClassOfAndProviderOfViewModel =
        MapProviderFactory
            .<Class<? extends ViewModel>, ViewModel>builder(5)
            .put(ArticlesViewModel.class, (Provider) quizService)
            .put(PurchaseViewModel.class, (Provider) authorsRepository)
            .put(SettingsViewModel.class, (Provider) settingsViewModel)
            .put(ItemDownloadViewModel.class, (Provider) invoicePdfRepository)
            .put(SimpleViewModel.class,
                (Provider) SimpleViewModel_Factory.InstanceHolder.INSTANCE)
            .build();
    // The factory receives the whole class-to-provider map. Only ViewModel classes listed in that
    // map can be resolved.
    this.viewModelFactory =
        DoubleCheck.provider(ServiceProvider.ofSharedDbProvider(viewModelMapOfClassOfAndProviderOfViewModel));
  }
}
