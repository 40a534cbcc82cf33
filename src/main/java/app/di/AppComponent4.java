package app.di;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import app.account2.AccountMigration;
import app.account2.MigrationStrategy;
import app.account2.MyNewspapersMigration;
import app.ads.AdCache;
import app.analytics.TrackerBroadcaster;
import analytics2.AnalyticsRepository;
import app.article.card.FeedViewHolderFactory;
import app.article3.PassThroughLinkExtender;
import app.article3.RichMediaLinkExtender;
import app.articles.ArticlesComponent;
import app.bookcatalog.BookCatalogController;
import app.article2.PageItemFactory;
import app.bookcatalog.ServiceStateManager;
import app.bundles.BundleCatalogController;
import app.catalog.db.NewspaperDao;
import app.catalog.db.NewspaperGroupTable;
import app.catalog.db.NewspapersToCategoriesTable;
import app.catalog.db.NewspapersToCountriesTable;
import app.common.AppInitializer;
import app.common.DialogNotifications;
import app.common.IssueOrderHelper;
import app.common.MediaMountReceiver;
import app.common.NetworkChangeReceiver;
import app.common.NetworkUtils;
import app.common.ReachabilityManager;
import app.common.SearchViewModel;
import app.common.StorageUtils;
import app.content.CollectionsCache;
import app.controllers.ControllerRegistry;
import app.deeplink.DeepLinkHandler;
import app.dispatch.FileLogTree;
import app.dispatch.Logger;
import app.dispatch.UncaughtExceptionLogger;
import app.events.EventSubscriptions;
import app.gallery.IdleTimeoutActivity;
import app.info.AppStatus;
import app.issue.IssueOpener;
import app.library.parser.AppCallbacks;
import app.managers.ManagerRegistry;
import app.navigation.BaseNavigator;
import app.navigation.MenuContract;
import app.purchase.PurchaseServiceFactory;
import app.radio2.ModuleMarker;
import app.reading2.PageSelector;
import app.readingmap.ReadingMapService;
import app.resources.ScreenUtils;
import app.session.SessionStore;
import app.settings2.AppConfig;
import app.settings2.AppConfig2;
import app.settings2.AppSettings;
import app.settings2.AppSettingsStore;
import app.settings2.CookieStore;
import app.sync.SyncManager;
import resources.VersionChecker;

import appevents.SessionEvent;
import appevents.SettingsEvent;

import auth.external.ExternalSystemRepository;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.DataStorageHelper;
import com.evsanor.pressreader.android.core.auth.DeviceAuthorizationManager;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;
import com.evsanor.pressreader.android.core.net.HttpRequestHelper;

import seldefen.OfflineActionDbAdapter;

import search.SearchDatabase;

import errorreporting.ExceptionLogger;

import injection.internal.DoubleCheck;

import kotlin.jvm.internal.Intrinsics;

import bus.EventBus;

import errorhandling.ErrorHandlerHolder;

import handlers.SessionEventHandler;
import handlers.SettingsEventHandler;

import schedulers.Schedulers;

import reactive.RetrySubject;

import net.danlew.android.joda.ResourceZoneInfoProvider;

import observables.ObservableKey;
import observables.Scheduler;

import text.StringUtils2;

import collections.CollectionsKt;

import disposables.CompositeDisposable;

import timezone.TimeZoneReceiver;
import timezone.TimeZoneState;

import services.ServiceRegistry;

import security.ProviderInstallerHelper;

import instantapps.InstantAppChecker;

import pools.SlotPool;

import cache.ArticleCache;

import injection.lazy.Lazy;

import org.joda.time.DateTimeZone;
import org.joda.time.JodaTimePermission;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import javax.net.ssl.SSLContext;

public class AppComponent4 {
    public AppGraph graph;

    public Context appContext;
    public DataStorageHelper pressReaderCore;
    public Lazy<MyLibraryCatalog> libraryProvider;
    public Lazy<VersionChecker> pageCacheProvider;
    public Lazy<DialogNotifications> userProvider;
    public Lazy<AppConfig> settingsProvider;
    public Lazy<AppSettings> accountProvider;
    public Lazy<NewspapersToCountriesTable> issueProvider;
    public Lazy<NewspapersToCategoriesTable> articleProvider;
    public Lazy<NewspaperDao> catalogProvider;
    public Lazy<NewspaperGroupTable> bookmarkProvider;
    public Lazy<SearchDatabase> syncProvider;
    public TrackerBroadcaster networkMonitor;
    public ExceptionLogger preferenceStore;
    public Lazy<AnalyticsRepository> subscriptionProvider;
    public Lazy<ReadingMapService> notificationProvider;
    public Lazy<SyncManager> searchProvider;
    public SessionStore sessionStore;
    public Lazy<ExternalSystemRepository> feedProvider;
    public AppConfig2 environment;
    public Lazy<SearchViewModel> historyProvider;
    public Lazy<ReachabilityManager> readerProvider;
    public Lazy<DeviceAuthorizationManager> authProvider;
    public CollectionsCache eventBus;
    public Lazy<PurchaseServiceFactory> rewardsProvider;
    public Lazy<PageSelector> sharedPrefsProvider;
    public ServiceStateManager remoteConfig;
    public ArticleCache timerFactory;
    public Lazy<BookCatalogController> bookCatalogProvider;
    public Lazy<AppSettingsStore> appSettingsProvider;
    public Lazy<CookieStore> cookieProvider;
    public Lazy<DeepLinkHandler> crashReporter;

    @SuppressLint("StaticFieldLeak")
    public static AppComponent4 instance;

    public static AppComponent4 get() {
        return getInstance();
    }

    /**
     * Returns null until create or createWithDependencies has run once.
     */
    public static synchronized AppComponent4 getInstance() {
        return instance;
    }

    public static synchronized AppComponent4 create(Context context) {
        return createWithDependencies(context, new ServiceHolder(new ServiceRegistry()));
    }

    /**
     * Only the first call builds the component; later calls return the existing instance and
     * ignore the context and dependencies passed in.
     */
    public static synchronized AppComponent4 createWithDependencies(Context context, ServiceHolder appDependencies) {
        if (instance == null) {
            instance = new AppComponent4(context, appDependencies);
            // AppInitializer runs only for the first instance created; later calls return the
            // existing instance without re-running it.
            AppInitializer.initialize(instance);
        }
        return instance;
    }

    /**
     * Global side effects happen here in a fixed order. Logging and crash handling go first so
     * later failures are recorded, and the label is cached before storage, preferences and server
     * mode read it.
     */
    public AppComponent4(Context context, ServiceHolder appDependencies) {
        // root app component
        List<Logger.Tree> trees = Logger.trees;

        Logger.addTree(new FileLogTree(context));

        // Wraps the previous default handler rather than replacing it. The wrapper receives the
        // earlier handler, so crash handling installed before this point keeps a path.
        Thread.UncaughtExceptionHandler defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionLogger(defaultExceptionHandler));

        ErrorHandlerHolder.handler = AppCallbacks.RX_ERROR;

        Intrinsics.checkNotNullParameter(context, "context");
        // Register the bundled time zone data with Joda-Time only once
        if (!TimeZoneState.initialized) {
            TimeZoneState.initialized = true;
            try {
                ResourceZoneInfoProvider zoneInfoProvider = new ResourceZoneInfoProvider(context);
                SecurityManager securityManager = System.getSecurityManager();
                if (securityManager != null) {
                    securityManager.checkPermission(new JodaTimePermission("DateTimeZone.setProvider"));
                }
                DateTimeZone.validateProvider(zoneInfoProvider);
                DateTimeZone.cProvider.set(zoneInfoProvider);
            } catch (IOException e) {
                // A missing or unreadable zone data resource makes startup fail hard instead of
                // running with no time zones.
                throw new RuntimeException("Could not read ZoneInfoMap. You are probably using Proguard wrong.", e);
            }
            // Registered on the application context so the receiver is not tied to a short-lived
            // context.
            context.getApplicationContext()
                    .registerReceiver(new TimeZoneReceiver(), new IntentFilter("android.intent.action.TIMEZONE_CHANGED"));
        }

        String packageName = context.getPackageName();
        Intrinsics.checkNotNullExpressionValue(packageName, "context.packageName");
        // The package name is split on dots into at most 6 pieces. For "a.b.c.d" the pieces are
        // [a, b, c, d].
        List<String> pkg = StringUtils2.split(packageName, new String[]{"."}, false, 0,
                6);
        String label = "PressReader";
        boolean relatedPackage = context.getResources().getBoolean(R.bool.smart_edition);
        // In a smart edition build the third package segment becomes the label, so "a.b.c.d" gives
        // "c". A package with two or fewer segments uses the last one instead. Other builds keep
        // "PressReader".
        if (relatedPackage && pkg.size() > 2) {
            label = pkg.get(2);
        } else if (relatedPackage) {
            label = (String) CollectionsKt.last(pkg);
        }

        Intrinsics.checkNotNullParameter(label, "<set-?>");
        // This label names the SharedPreferences file and the storage name below, so changing it
        // moves where the settings are read from.
        AppConfig.cachedLabel = label;

        // The handler is created only once and reused on later constructions.
        if (ScreenUtils.mainHandler == null) {
            ScreenUtils.mainHandler = new Handler(Looper.getMainLooper());
        }
        StorageUtils.context = context;
        StorageUtils.mediaReceiver = new MediaMountReceiver();
        IntentFilter mediaFilter = new IntentFilter();
        mediaFilter.addAction("android.intent.action.MEDIA_MOUNTED");
        mediaFilter.addAction("android.intent.action.MEDIA_UNMOUNTED");
        mediaFilter.addDataScheme("file");
        // A failed media receiver registration is logged rather than thrown, so startup continues
        // without mount updates.
        try {
            context.registerReceiver(StorageUtils.mediaReceiver, mediaFilter);
        } catch (Exception e) {
            Logger.error("DataStorage", e);
        }
        StorageUtils.refreshStorage();
        StorageUtils.appStorageName = AppConfig.cachedLabel;
        ScreenUtils.initialize(context);
        NetworkUtils.connectionChanges = new RetrySubject<>();
        NetworkUtils.offlineMode = context.getResources().getBoolean(R.bool.offline_mode);
        NetworkUtils.context = context;
        IntentFilter connectivityFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(new NetworkChangeReceiver(), connectivityFilter);

        AppStatus appStatus = HttpRequestHelper.appStatus;
        HttpRequestHelper.instantApp = InstantAppChecker.isInstantApp(context);
        HashMap<String, String> serverPaths = HttpRequestHelper.serverPaths;
        // "Productive" is mapped to the resource path. The other keys are selectable only when
        // debug_mode is set in preferences.
        serverPaths.put("Productive", context.getString(R.string.server_path));
        serverPaths.put("test/dq", "test/dq/services");
        serverPaths.put("test/devbox", "test/devbox-dq/services");
        serverPaths.put("test/qa", "test/qa/services");
        HttpRequestHelper.serverMode = "Productive";
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppConfig.cachedLabel, 0);
        // Without debug_mode the server mode stays "Productive", whatever value is stored.
        if (sharedPreferences.getBoolean("debug_mode", false)) {
            HttpRequestHelper.serverMode = sharedPreferences.getString("debug_mode.server_mode",
                    "Productive");
        }
        // Install an updated security provider when TLS is not available
        try {
            // This lookup checks only whether TLS is available; the returned context is discarded.
            SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e) {
            try {
                // Provider install failures are logged as warnings and do not stop startup.
                ProviderInstallerHelper.install(context);
            } catch (Exception e2) {
                Logger.warning("ProviderInstaller", e2);
            }
        }

        CompositeDisposable subscriptions = EventSubscriptions.disposables;
        ObservableKey sessionEvents = EventBus.instance.listen(SessionEvent.class);
        Scheduler scheduler = Schedulers.background;
        // Both session and settings events are handled on the background scheduler, not the
        // posting thread.
        subscriptions.add(sessionEvents.observeOn(scheduler).subscribe(SessionEventHandler.INSTANCE));
        subscriptions.add(EventBus.instance.listen(SettingsEvent.class).observeOn(scheduler).subscribe(SettingsEventHandler.INSTANCE));

        AppModule appModule = new AppModule(context);
        this.appModule = appModule;
        schedulerComponent = new ViewportModule();
        analyticsComponent = new ModuleMarker();
        SessionHolder session = new SessionHolder();
        sessionComponent = session;
        cacheComponent = new ArticlesComponent();
        this.appDependencies = appDependencies;
        // Each module is checked for null before the graph is built, because the graph constructor
        // takes them as arguments.
        Objects.requireNonNull(session);
        ViewportModule schedulerModule = schedulerComponent;
        Objects.requireNonNull(schedulerModule);
        ModuleMarker analyticsModule = analyticsComponent;
        Objects.requireNonNull(analyticsModule);
        ServiceHolder dependencies = this.appDependencies;
        Objects.requireNonNull(dependencies);
        SlotPool slotPool = new SlotPool(13);
        // The graph is built before any field below, since every provider and eager value comes
        // from it.
        AppComponent3 network = new AppComponent3(appModule, analyticsModule, session, dependencies, schedulerModule, slotPool, null);
        graph = network;
        appContext = ProviderFactory.provideContext(appModule);
        // Values read with get() here are created at startup. Values wrapped with DoubleCheck are
        // created on first use and then kept for reuse.
        pressReaderCore = network.appCore.get();
        libraryProvider = DoubleCheck.wrap(network.libraryManager);
        pageCacheProvider = DoubleCheck.wrap(network.downloadManager);
        userProvider = DoubleCheck.wrap(network.networkClient);
        settingsProvider = DoubleCheck.wrap(network.appConfiguration);
        accountProvider = DoubleCheck.wrap(network.accountRepository);
        issueProvider = DoubleCheck.wrap(network.newspaperRepository);
        articleProvider = DoubleCheck.wrap(network.issueRepository);
        catalogProvider = DoubleCheck.wrap(network.bookmarkRepository);
        bookmarkProvider = DoubleCheck.wrap(network.pageRepository);
        syncProvider = DoubleCheck.wrap(network.analyticsTracker);
        networkMonitor = network.eventDispatcher.get();
        preferenceStore = network.ratingSettings.get();
        subscriptionProvider = DoubleCheck.wrap(network.inAppMessages);
        notificationProvider = DoubleCheck.wrap(network.pushTokens);
        searchProvider = DoubleCheck.wrap(network.syncManager);
        sessionStore = network.sessionStoreSource.get();
        feedProvider = DoubleCheck.wrap(network.contentReader);
        environment = network.userRepository.get();
        historyProvider = DoubleCheck.wrap(network.database);
        // This value is fetched only so it is created at startup; it is not stored in a field.
        OfflineActionDbAdapter offlineAdapter = network.searchIndex.get();
        readerProvider = DoubleCheck.wrap(network.storage);
        authProvider = DoubleCheck.wrap(network.authManager);
        eventBus = network.remoteConfig.get();
        rewardsProvider = DoubleCheck.wrap(network.purchaseManager);
        sharedPrefsProvider = DoubleCheck.wrap(network.preferences);
        remoteConfig = network.bookRepository.get();
        timerFactory = new ArticleCache(25);
        bookCatalogProvider = DoubleCheck.wrap(network.bookLocalSource);
        appSettingsProvider = DoubleCheck.wrap(network.subscriptionRepository);
        cookieProvider = DoubleCheck.wrap(network.offlineRepository);
        crashReporter = DoubleCheck.wrap(network.trialManager);

        ModuleMarker componentAnalyticsModule = analyticsComponent;
        Objects.requireNonNull(componentAnalyticsModule);
        AppModule componentAppModule = this.appModule;
        Objects.requireNonNull(componentAppModule);
        Objects.requireNonNull(schedulerComponent);
        ArticlesComponent cacheModule = cacheComponent;
        Objects.requireNonNull(cacheModule);
        ServiceHolder componentDependencies = this.appDependencies;
        Objects.requireNonNull(componentDependencies);
        // A second, separate component is built with fresh session and cache objects, so it does
        // not share the SessionHolder used by this graph.
        ComponentHolder.instance = new AppComponent(componentAppModule, componentAnalyticsModule,
                new ArticleCache(26), componentDependencies,
                cacheModule, new SessionHolder(),
                new ArticleCache(27), new SlotPool(13), null);

        // The default startup task merges "my newspapers" data.
        startupTasks.add(new MyNewspapersMigration(MigrationStrategy.Merge));
    }

    public List<AccountMigration> startupTasks = new ArrayList<>();

    public RichMediaLinkExtender clock = new PassThroughLinkExtender();

    public BundleCatalogController networkComponent;

    public MenuContract menuContract;

    public ControllerRegistry controllerRegistry;

    public ManagerRegistry managerRegistry;

    public AppModule appModule;

    public ServiceHolder appDependencies;

    public final AppConfig getAppSettings() {
        return settingsProvider.get();
    }

    public AppSettingsStore getSettingsProvider() {
        return appSettingsProvider.get();
    }

    public AdCache libraryComponent;

    public Context getContext() { return appContext; }

    public PageItemFactory downloadComponent;

    public FeedViewHolderFactory locationProvider;

    public final AnalyticsRepository getSubscriptionManager() {
        return subscriptionProvider.get();
    }

    public final DeviceAuthorizationManager getAuthManager() {
        return authProvider.get();
    }

    public ModuleMarker analyticsComponent;

    public final SyncManager getSyncManager() {
        return searchProvider.get();
    }

    public ViewportModule schedulerComponent;

    public final MyLibraryCatalog getMyLibrary() {
        return libraryProvider.get();
    }

    public SessionHolder sessionComponent;

    /**
     * Throws if the session has no navigator yet, so this must not be called before the navigator
     * is set.
     */
    public final BaseNavigator getPageCache() {
        BaseNavigator navigator = sessionComponent.navigator;
        Intrinsics.checkNotNull(navigator);
        return navigator;
    }

    public final NewspaperGroupTable getIssueManager() {
        return bookmarkProvider.get();
    }

    public final NewspaperDao getCatalogManager() {
        return catalogProvider.get();
    }

    public ArticlesComponent cacheComponent;

    public final NewspapersToCategoriesTable getArticleManager() {
        return articleProvider.get();
    }

    public final NewspapersToCountriesTable getFeedManager() {
        return issueProvider.get();
    }

    /**
     * Needs a navigator already present on the session, otherwise the null check throws.
     */
    public final IssueOrderHelper createActivityComponent(Activity activity) {
        NewspaperDao newspaperDao = getCatalogManager();
        SyncManager syncManager = searchProvider.get();
        AppConfig appSettings = settingsProvider.get();
        MyLibraryCatalog myLibrary = libraryProvider.get();
        BaseNavigator navigator = sessionComponent.navigator;
        Intrinsics.checkNotNull(navigator);
        DialogNotifications dialogNotifications = userProvider.get();
        TrackerBroadcaster tracker = networkMonitor;
        Lazy<AnalyticsRepository> subscriptions = subscriptionProvider;
        Lazy<ExternalSystemRepository> externalSystems = feedProvider;
        return new IssueOrderHelper(activity, newspaperDao, syncManager, appSettings, myLibrary, navigator, dialogNotifications, tracker, subscriptions, externalSystems);
    }

    /**
     * Builds a new IssueOrderHelper on every call; it is not cached.
     */
    public final IssueOpener createScreenComponent(IdleTimeoutActivity activity) {
        IssueOrderHelper issueOrderHelper = createActivityComponent(activity);
        BaseNavigator navigator = this.sessionComponent.navigator;
        Intrinsics.checkNotNull(navigator);
        Lazy<DialogNotifications> dialogNotifications = userProvider;
        Lazy<MyLibraryCatalog> libraryProvider = this.libraryProvider;
        return new IssueOpener(activity, issueOrderHelper, navigator, dialogNotifications, libraryProvider);
    }

    public final ReadingMapService getCacheManager() {
        return notificationProvider.get();
    }

    public final VersionChecker getDownloadManager() {
        return pageCacheProvider.get();
    }

    public final SearchDatabase getRewardsManager() {
        return syncProvider.get();
    }

    public final SearchViewModel getHistoryManager() {
        return historyProvider.get();
    }

    public final SearchViewModel getServiceManager() {
        return getHistoryManager();
    }

    public final BaseNavigator getNavigator() {
        return getPageCache();
    }

    public final ReachabilityManager getReaderManager() {
        return readerProvider.get();
    }

    public final ExternalSystemRepository getNotificationManager() {
        return feedProvider.get();
    }

    public final DialogNotifications getTimeProvider() {
        return userProvider.get();
    }

    public final AppSettings getRemoteConfig() {
        return accountProvider.get();
    }
}
