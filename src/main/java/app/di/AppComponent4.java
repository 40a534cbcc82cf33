/*
 * Builds the process-wide object graph and runs global startup, once per process.
 * createWithDependencies makes the single instance. Its constructor first sets up logging, crash
 * and Rx error handling, time zones, the app label taken from the package name, the storage and
 * connectivity receivers, the server choice, TLS, and the session and settings event handlers. It
 * then builds AppComponent3 and AppComponent, resolves some graph objects at once and wraps the
 * rest in memoizing Lazy holders. The getters and public fields hand those same objects out under
 * several names. getInstance stays null until the constructor returns, so factory code that reads
 * it only works after that.
 */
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
import app.articles.ArticlesModule;
import app.catalog.CatalogModule;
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
import app.common.NetworkChangeReceiver;
import app.common.NetworkUtils;
import app.common.ReachabilityManager;
import app.common.SearchViewModel;
import app.common.StorageMountReceiver;
import app.common.StorageUtils;
import app.content.CollectionsCache;
import app.controllers.ControllerRegistry;
import app.deeplink.DeepLinkHandler;
import app.download2.DownloadServiceClient;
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
import app.issues2.PaymentApi;
import app.radio2.ModuleMarker;
import app.reading2.PageSelector;
import app.scheduling.Marker;
import app.readingmap.ReadingMapService;
import app.resources.ScreenUtils;
import app.session.SessionStore;
import app.translation.TranslationManager;
import app.settings2.AppConfig;
import app.settings2.AppConfig2;
import app.settings2.AppSettings;
import app.settings2.RemoteConfigManager;
import app.account2.AccountSettings;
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

import dagger.internal.DoubleCheck;

import kotlin.jvm.internal.Intrinsics;

import bus.EventBus;

import io.reactivex.plugins.RxJavaPlugins;

import handlers.SessionEventHandler;
import handlers.SettingsEventHandler;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.subjects.PublishSubject;

import net.danlew.android.joda.JodaTimeAndroid;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import kotlin.text.StringsKt;

import kotlin.collections.CollectionsKt;

import io.reactivex.disposables.CompositeDisposable;

import app.ads.AdvertisementViewBuilder;

import com.google.android.gms.security.ProviderInstaller;

import com.google.android.gms.instantapps.InstantApps;

import app.modules.ArticleCache;

import dagger.Lazy;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import javax.net.ssl.SSLContext;

public class AppComponent4 {
    /**
     * Assigned once in the constructor; all four graph fields hold the same AppComponent3 object.
     */
    public AppGraph graph;
    /** The graph (AppComponent3) under the names other callers read. */
    public AppGraph component;
    public AppGraph appComponent;
    public AppGraph injector;

    /**
     * Ends up as the very context passed to the constructor, routed through AppModule and
     * provideContext.
     */
    public Context appContext;
    /** appContext under the name some callers read. */
    public Context context;
    /**
     * Resolved eagerly from the graph's appCore provider, so the database helper exists as soon as
     * the component does.
     */
    public DataStorageHelper pressReaderCore;
    /** pressReaderCore (the app's SQLite helper) under the names other callers read. */
    public DataStorageHelper dbHelper;
    public DataStorageHelper databaseHelper;
    public DataStorageHelper appCore;
    /**
     * Memoizing wrapper over the graph's libraryManager provider; the constructor calls get() at
     * once, so libraryManager and getMyLibrary return the same catalog.
     */
    public Lazy<MyLibraryCatalog> libraryProvider;
    /** The library catalog itself, for callers that refresh one item in it. */
    public MyLibraryCatalog libraryManager;
    /**
     * These DoubleCheck.lazy fields build nothing until their first get(), which creates the
     * object once and returns it on every later call; go by the declared type, not the field name.
     */
    public Lazy<VersionChecker> pageCacheProvider;
    public Lazy<DialogNotifications> userProvider;
    public Lazy<AppConfig> settingsProvider;
    public Lazy<AppSettings> accountProvider;
    public Lazy<NewspapersToCountriesTable> issueProvider;
    public Lazy<NewspapersToCategoriesTable> articleProvider;
    public Lazy<NewspaperDao> catalogProvider;
    public Lazy<NewspaperGroupTable> bookmarkProvider;
    public Lazy<SearchDatabase> syncProvider;
    /**
     * Resolved eagerly from the graph's eventDispatcher provider; the constructor gives every
     * alias field below this same reference.
     */
    public TrackerBroadcaster networkMonitor;
    /** The app's event bus, under the name the filtered search results post their taps to. */
    public final EventBus filterEvents = EventBus.instance;
    /** The same tracker as networkMonitor, under the name the video views use. */
    public TrackerBroadcaster trackerBroadcaster;
    /** The broadcaster under the names other screens read it by. */
    public TrackerBroadcaster tracker;
    public TrackerBroadcaster analyticsTracker;
    public TrackerBroadcaster analytics;

    /** The tracker that screens report their page views to (the app's analytics tracker). */
    public TrackerBroadcaster pageTracker;
    /**
     * The graph's exceptionLogger, resolved during construction.
     */
    public ExceptionLogger preferenceStore;
    public Lazy<AnalyticsRepository> subscriptionProvider;
    public Lazy<ReadingMapService> notificationProvider;
    public Lazy<garsanor.AppSettings> searchProvider;
    /**
     * Resolved eagerly; translationSettings copies one of its fields once, while
     * getTranslationManager reads translationManager on each call.
     */
    public SessionStore sessionStore;
    /** The session's translation manager, as the smart flow reads it. */
    public TranslationManager translationSettings;
    public Lazy<ExternalSystemRepository> feedProvider;
    /**
     * The graph's userRepository result, resolved during construction; ProviderFactory reads the
     * names and version code for GeneralAppInfo from here.
     */
    public AppConfig2 environment;
    public Lazy<SearchViewModel> historyProvider;
    public Lazy<ReachabilityManager> readerProvider;
    public Lazy<DeviceAuthorizationManager> authProvider;
    public CollectionsCache eventBus;
    public Lazy<PaymentApi> rewardsProvider;
    public Lazy<PageSelector> sharedPrefsProvider;
    /**
     * Resolved during construction from the graph's licenseRepository provider.
     */
    public ServiceStateManager serviceStateManager;
    /** The bundles of the current service (subscription and publication screens share it). */
    public app.bundles.BundleCatalogController bundleCatalogController;
    /**
     * A new ArticleCache of its own, separate from the two passed into AppComponent.
     */
    public ArticleCache timerFactory;
    public Lazy<BookCatalogController> bookCatalogProvider;
    public Lazy<RemoteConfigManager> appSettingsProvider;
    public Lazy<AccountSettings> cookieProvider;
    public Lazy<DeepLinkHandler> appConfigurationProvider;

    /**
     * The instance and the context it holds live as long as the process; the annotation silences
     * lint's warning about a static context.
     */
    @SuppressLint("StaticFieldLeak")
    public static AppComponent4 instance;

    /**
     * Alias of getInstance; null before the component has been created.
     */
    public static AppComponent4 get() {
        return getInstance();
    }

    /**
     * Synchronized on the class, the same lock as create, so another thread sees either null or an
     * instance whose AppInitializer run has finished.
     */
    public static synchronized AppComponent4 getInstance() {
        return instance;
    }

    /**
     * Uses a default ServiceHolder with a new AdvertisementViewBuilder; that holder is built even
     * when an instance already exists, and is then ignored.
     */
    public static synchronized AppComponent4 create(Context context) {
        return createWithDependencies(context, new ServiceHolder(new AdvertisementViewBuilder()));
    }

    /**
     * Only the first call builds: later calls ignore their context and dependencies and return the
     * existing instance. instance is assigned before AppInitializer.initialize runs, so code
     * inside initialize reaches it through getInstance on this thread, while other threads wait on
     * the class lock.
     */
    public static synchronized AppComponent4 createWithDependencies(Context context, ServiceHolder appDependencies) {
        if (instance == null) {
            instance = new AppComponent4(context, appDependencies);
            AppInitializer.initialize(instance);
        }
        return instance;
    }

    /**
     * Each run registers its receivers and overwrites the static state it sets;
     * createWithDependencies runs it once per process.
     */
    public AppComponent4(Context context, ServiceHolder appDependencies) {
        // root app component
        List<Logger.LogTree> trees = Logger.plantedTrees;

        // From here on, log output also goes to a file tree built on this context.
        Logger.plant(new FileLogTree(context));

        Thread.UncaughtExceptionHandler defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The previous default handler is handed to the wrapper, not discarded.
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionLogger(defaultExceptionHandler));

        // RxJava errors that cannot reach a subscriber go to this handler instead of RxJava's
        // default handling.
        RxJavaPlugins.setErrorHandler(AppCallbacks.RX_ERROR);

        Intrinsics.checkNotNullParameter(context, "context");
        // Register the bundled time zone data with Joda-Time only once (a missing or unreadable
        // zone data resource makes startup fail hard) and follow time zone changes on the
        // application context.
        JodaTimeAndroid.init(context);

        String packageName = context.getPackageName();
        Intrinsics.checkNotNullExpressionValue(packageName, "context.packageName");
        // The package name is split on every dot. For "a.b.c.d" the pieces are [a, b, c, d].
        List<String> pkg = StringsKt.split(packageName, new String[]{"."}, false, 0);
        String label = "PressReader";
        boolean relatedPackage = context.getResources().getBoolean(R.bool.smart_edition);
        // Only smart-edition builds take the label from the package name. For a.b.c.d the list has
        // 4 pieces, so the label is c; for a.b it has 2, so the last piece, b, is used; a name
        // with no dot gives one piece, the name itself. Other builds keep the default label.
        if (relatedPackage && pkg.size() > 2) {
            label = pkg.get(2);
        } else if (relatedPackage) {
            label = CollectionsKt.last(pkg);
        }

        Intrinsics.checkNotNullParameter(label, "<set-?>");
        // The label is cached before anything below reads it: the data directory name and the
        // preferences file name, here and in ServiceFactory, both come from it.
        AppConfig.cachedLabel = label;

        // The main-thread Handler is created only if none exists yet.
        if (ScreenUtils.mainHandler == null) {
            ScreenUtils.mainHandler = new Handler(Looper.getMainLooper());
        }
        StorageUtils.appContext = context;
        StorageUtils.mountReceiver = new StorageMountReceiver();
        IntentFilter mediaFilter = new IntentFilter();
        mediaFilter.addAction("android.intent.action.MEDIA_MOUNTED");
        mediaFilter.addAction("android.intent.action.MEDIA_UNMOUNTED");
        mediaFilter.addDataScheme("file");
        try {
            // A failed registration is logged and startup goes on; the storage state below is
            // still read once.
            context.registerReceiver(StorageUtils.mountReceiver, mediaFilter);
        } catch (Exception e) {
            Logger.errorWithThrowable("DataStorage", e);
        }
        // Reads the storage state once now, since the receiver only hears later mount and unmount
        // changes.
        StorageUtils.onStorageStateChanged();
        StorageUtils.dataDirName = AppConfig.cachedLabel;
        ScreenUtils.initialize(context);
        // A new subject replaces any earlier one, so subscribers of an older subject get nothing
        // more through this field.
        NetworkUtils.connectivityListener = PublishSubject.create();
        NetworkUtils.connected = context.getResources().getBoolean(R.bool.offline_mode);
        NetworkUtils.appContext = context;
        IntentFilter connectivityFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        // Unlike the storage receiver, this registration has no try block, so a failure here ends
        // the constructor with an exception.
        context.registerReceiver(new NetworkChangeReceiver(), connectivityFilter);

        AppStatus appStatus = HttpRequestHelper.serverPool;
        HttpRequestHelper.isInstantApp = InstantApps.isInstantApp(context);
        HashMap<String, String> serverPaths = HttpRequestHelper.serverUrls;
        // Each server key maps to a path: Productive uses the build's server_path resource, and
        // the three test keys use fixed paths.
        serverPaths.put("Productive", context.getString(R.string.server_path));
        serverPaths.put("test/dq", "test/dq/services");
        serverPaths.put("test/devbox", "test/devbox-dq/services");
        serverPaths.put("test/qa", "test/qa/services");
        HttpRequestHelper.serverKey = "Productive";
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppConfig.cachedLabel, Context.MODE_PRIVATE);
        // A stored server mode replaces Productive only when debug_mode is true. For example,
        // debug_mode true with server_mode test/qa selects the test/qa entry; a missing
        // server_mode still gives Productive.
        if (sharedPreferences.getBoolean("debug_mode", false)) {
            HttpRequestHelper.serverKey = sharedPreferences.getString("debug_mode.server_mode",
                    "Productive");
        }
        // Install an updated security provider when TLS is not available
        try {
            // getInstance throws NoSuchAlgorithmException when no installed provider offers TLS.
            // Only then is Google Play services asked to install one, and a failure there is only
            // logged.
            SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e) {
            try {
                ProviderInstaller.installIfNeeded(context);
            } catch (Exception e2) {
                Logger.warnWithThrowable("ProviderInstaller", e2);
            }
        }

        CompositeDisposable subscriptions = EventSubscriptions.disposables;
        Observable<SessionEvent> sessionEvents = EventBus.instance.listen(SessionEvent.class);
        Scheduler scheduler = Schedulers.io();
        // Both handlers run on the io scheduler, not on the thread that posts the event; keeping
        // both subscriptions in the shared CompositeDisposable lets them be disposed together.
        subscriptions.add(sessionEvents.observeOn(scheduler).subscribe(SessionEventHandler.INSTANCE));
        subscriptions.add(EventBus.instance.listen(SettingsEvent.class).observeOn(scheduler).subscribe(SettingsEventHandler.INSTANCE));

        // The modules are stored in fields first, because the second component built below reads
        // them back from those fields.
        AppModule appModule = new AppModule(context);
        this.appModule = appModule;
        schedulerComponent = new ViewportModule();
        analyticsComponent = new ModuleMarker();
        SessionHolder session = new SessionHolder();
        sessionComponent = session;
        cacheComponent = new ArticlesModule();
        this.appDependencies = appDependencies;
        Objects.requireNonNull(session);
        ViewportModule schedulerModule = schedulerComponent;
        Objects.requireNonNull(schedulerModule);
        ModuleMarker analyticsModule = analyticsComponent;
        Objects.requireNonNull(analyticsModule);
        // The caller's ServiceHolder is the one input here that can be null, since the modules are
        // new objects; requireNonNull turns a null into an immediate NullPointerException.
        ServiceHolder dependencies = this.appDependencies;
        Objects.requireNonNull(dependencies);
        // Every graph provider used below comes from this one AppComponent3; those read with get()
        // build their object during construction, the DoubleCheck.lazy ones on first use.
        AppComponent3 network = new AppComponent3(dependencies, analyticsModule, session, appModule, schedulerModule, new Marker());
        graph = network;
        component = network;
        appComponent = network;
        injector = network;
        // provideContext throws, with a message, if the module holds a null context.
        appContext = ProviderFactory.provideContext(appModule);
        this.context = appContext;
        pressReaderCore = network.appCore.get();
        dbHelper = pressReaderCore;
        databaseHelper = pressReaderCore;
        appCore = pressReaderCore;
        libraryProvider = DoubleCheck.lazy(network.libraryManager);
        // Forces the catalog now, so libraryManager and every later libraryProvider.get() share
        // one object.
        libraryManager = libraryProvider.get();
        pageCacheProvider = DoubleCheck.lazy(network.remoteVersionChecker);
        userProvider = DoubleCheck.lazy(network.downloader);
        settingsProvider = DoubleCheck.lazy(network.appConfiguration);
        accountProvider = DoubleCheck.lazy(network.accountRepository);
        issueProvider = DoubleCheck.lazy(network.newspaperSubscriptionUpdatesTable);
        articleProvider = DoubleCheck.lazy(network.newspaperToCatalogTable);
        catalogProvider = DoubleCheck.lazy(network.newspaperDao);
        bookmarkProvider = DoubleCheck.lazy(network.pressreaderStatusChecker);
        syncProvider = DoubleCheck.lazy(network.searchHelper);
        networkMonitor = network.eventDispatcher.get();
        trackerBroadcaster = networkMonitor;
        tracker = networkMonitor;
        analyticsTracker = networkMonitor;
        pageTracker = networkMonitor;
        analytics = networkMonitor;
        preferenceStore = network.exceptionLogger.get();
        subscriptionProvider = DoubleCheck.lazy(network.newspaperDetailsRepository);
        notificationProvider = DoubleCheck.lazy(network.readingMapService);
        searchProvider = DoubleCheck.lazy(network.syncManager);
        sessionStore = network.sessionStoreSource.get();
        // A one-time copy of the reference: if sessionStore later points translationSettings at
        // another object, this field keeps the old one.
        translationSettings = sessionStore.translationSettings;
        feedProvider = DoubleCheck.lazy(network.contentReader);
        environment = network.userRepository.get();
        historyProvider = DoubleCheck.lazy(network.database);
        OfflineActionDbAdapter offlineAdapter = network.offlineActionDbAdapter.get();
        readerProvider = DoubleCheck.lazy(network.storage);
        authProvider = DoubleCheck.lazy(network.deviceManager);
        eventBus = network.remoteConfig.get();
        rewardsProvider = DoubleCheck.lazy(network.purchaseService);
        sharedPrefsProvider = DoubleCheck.lazy(network.preferences);
        serviceStateManager = network.licenseRepository.get();
        // This ArticleCache is its own; the AppComponent below gets two further new ones.
        timerFactory = new ArticleCache();
        // Both are built directly from the context, outside the graph.
        storageComponent = new DownloadServiceClient(appContext);
        bundleCatalogController = new app.bundles.BundleCatalogController(appContext);
        bookCatalogProvider = DoubleCheck.lazy(network.licenseDownloadSource);
        appSettingsProvider = DoubleCheck.lazy(network.subscriptionRepository);
        cookieProvider = DoubleCheck.lazy(network.cookieStore);
        appConfigurationProvider = DoubleCheck.lazy(network.downloadCollectionRemoteDataSource);

        ModuleMarker componentAnalyticsModule = analyticsComponent;
        Objects.requireNonNull(componentAnalyticsModule);
        AppModule componentAppModule = this.appModule;
        Objects.requireNonNull(componentAppModule);
        Objects.requireNonNull(schedulerComponent);
        ArticlesModule cacheModule = cacheComponent;
        Objects.requireNonNull(cacheModule);
        ServiceHolder componentDependencies = this.appDependencies;
        Objects.requireNonNull(componentDependencies);
        // A second component is stored in ComponentHolder. It shares the app module, analytics
        // module and dependencies, but receives new SessionHolder, ArticleCache and CatalogModule
        // objects, so its session holder is not sessionComponent.
        ComponentHolder.instance = new AppComponent(componentAppModule, componentAnalyticsModule,
                new ArticleCache(), componentDependencies,
                cacheModule, new SessionHolder(),
                new ArticleCache(), new CatalogModule());

        // The ad slots' configurations, loaded once for the app's configuration and services.
        libraryComponent = new AdCache(appContext, settingsProvider.get(), historyProvider.get());
        // Building the AdCache just above resolves the lazy AppConfig and SearchViewModel right
        // away; this field then shares that same cache.
        advertisementRepository = libraryComponent;

        // startupTasks is already an empty list here because field initializers run before the
        // constructor body; after this line it holds one merge-mode migration.
        startupTasks.add(new MyNewspapersMigration(MigrationStrategy.Merge));
    }

    public List<AccountMigration> startupTasks = new ArrayList<>();

    /**
     * Starts as a pass-through link extender; the field is public and not final, so it can be
     * replaced.
     */
    public RichMediaLinkExtender clock = new PassThroughLinkExtender();

    public BundleCatalogController networkComponent;

    /** The app's link to the download service: starts and stops item downloads there. */
    public DownloadServiceClient storageComponent;

    public MenuContract settingsComponent;

    public ControllerRegistry controllerRegistry;

    public ManagerRegistry managerRegistry;

    /**
     * Set in the constructor and read back when AppComponent is built.
     */
    public AppModule appModule;

    /**
     * The caller's dependencies, shared by AppComponent3 and AppComponent.
     */
    public ServiceHolder appDependencies;

    /**
     * The first call builds the AppConfig through the lazy holder; getConfig, getAppConfig,
     * getAppConfiguration, getConfiguration and config all return this same object.
     */
    public final AppConfig getAppSettings() {
        return settingsProvider.get();
    }

    public final AppConfig getConfig() {
        return getAppSettings();
    }

    /** The user's settings (preferences of the app). */
    public final AppSettings getSettings() {
        return accountProvider.get();
    }

    /**
     * getSettings, getUserSettings and getRemoteConfig all return the one AppSettings held by
     * accountProvider.
     */
    public final AppSettings getUserSettings() {
        return getSettings();
    }

    /** The session's translation manager (the reader's translate menu and auto-translate read it). */
    public final TranslationManager getTranslationManager() {
        // Reads translationManager on every call, unlike the translationSettings field, which was
        // copied once.
        return sessionStore.translationManager;
    }

    /** How the app picks its current service (the build's service settings). */
    public final AppConfig.ServiceConfig getServicePreferences() {
        // Builds the AppConfig on first use, then returns its serviceConfig field as it is at that
        // moment.
        return getAppSettings().serviceConfig;
    }

    public static AppComponent4 getComponent() {
        return getInstance();
    }

    /** The app's configuration (AppConfig) under the names other callers use. */
    public final AppConfig getAppConfig() {
        return getAppSettings();
    }

    public final AppConfig getAppConfiguration() {
        return getAppSettings();
    }

    public final AppConfig getConfiguration() {
        return getAppSettings();
    }

    /**
     * This getter, its aliases and getTimeProvider all return one memoized object, built by the
     * first get().
     */
    public final DialogNotifications getDialogNotifications() {
        return userProvider.get();
    }

    /** The dialog helper (DialogNotifications) under the other names callers use. */
    public final DialogNotifications getDialogHelper() {
        return userProvider.get();
    }

    public final DialogNotifications getDialogFactory() {
        return userProvider.get();
    }

    public final DialogNotifications getAlertFactory() {
        return userProvider.get();
    }

    public final MyLibraryCatalog getMyLibraryCatalog() {
        return getMyLibrary();
    }

    public final NewspaperDao getNewspaperDao() {
        return getCatalogManager();
    }

    public final ReadingMapService getReadingMapService() {
        return getCacheManager();
    }

    /**
     * Returns the helper resolved during construction, with no lazy step.
     */
    public final DataStorageHelper getDbHelper() {
        return pressReaderCore;
    }

    /** The accounts (services) store, as its history of signed-in services. */
    public final SearchViewModel history() {
        return getHistoryManager();
    }

    /**
     * getSessionManager, serviceManager, getServiceManager, getSettingsManager and history all end
     * at historyProvider, so they return one SearchViewModel.
     */
    public final SearchViewModel getSessionManager() {
        return getServiceManager();
    }

    public final SearchViewModel serviceManager() {
        return getServiceManager();
    }

    /**
     * Returns the RemoteConfigManager built from the graph's subscriptionRepository provider;
     * getRemoteConfig returns AppSettings instead.
     */
    public RemoteConfigManager getSettingsProvider() {
        return appSettingsProvider.get();
    }

    public AdCache libraryComponent;

    /** The ad slots' configurations (the same ad cache), under the name the article screens read. */
    public AdCache advertisementRepository;

    public Context getContext() { return appContext; }

    public PageItemFactory pageItemFactory;

    public FeedViewHolderFactory locationProvider;

    public final AnalyticsRepository getSubscriptionManager() {
        return subscriptionProvider.get();
    }

    public final DeviceAuthorizationManager getAuthManager() {
        return authProvider.get();
    }

    public ModuleMarker analyticsComponent;

    public final garsanor.AppSettings getSyncManager() {
        return searchProvider.get();
    }

    public ViewportModule schedulerComponent;

    public final MyLibraryCatalog getMyLibrary() {
        return libraryProvider.get();
    }

    public SessionHolder sessionComponent;

    /**
     * Throws NullPointerException if sessionComponent has no navigator yet; getNavigator,
     * navigator, router and getAccountNavigator all go through here, so they share that
     * precondition.
     */
    public final BaseNavigator getPageCache() {
        BaseNavigator navigator = sessionComponent.navigator;
        Intrinsics.checkNotNull(navigator);
        return navigator;
    }

    public final NewspaperGroupTable getIssueManager() {
        return bookmarkProvider.get();
    }

    /** The ad slots' configurations (the ad cache), under the name the publications hub reads. */
    public final AdCache getAdProvider() {
        return libraryComponent;
    }

    /** The catalog titles' store, under the name the publications hub reads it by. */
    public final NewspaperDao getNewspaperProvider() {
        return getNewspaperDao();
    }

    public final NewspaperDao getCatalogManager() {
        return catalogProvider.get();
    }

    public ArticlesModule cacheComponent;

    public final NewspapersToCategoriesTable getArticleManager() {
        return articleProvider.get();
    }

    public final NewspapersToCountriesTable getFeedManager() {
        return issueProvider.get();
    }

    /**
     * Each call builds a new IssueOrderHelper. The catalog, sync settings, config, library and
     * dialogs are resolved now, while subscriptions and external systems are passed on as Lazy
     * holders and are not built here. Throws if no navigator is set.
     */
    public final IssueOrderHelper createActivityComponent(Activity activity) {
        NewspaperDao newspaperDao = getCatalogManager();
        garsanor.AppSettings syncManager = searchProvider.get();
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

    /** A new issue opener for the activity (createScreenComponent under the name the catalog's screens use). */
    public final IssueOpener issueOpener(IdleTimeoutActivity activity) {
        return createScreenComponent(activity);
    }

    /**
     * Every opener gets its own new IssueOrderHelper from createActivityComponent; the navigator
     * is checked there and again here.
     */
    public final IssueOpener createScreenComponent(IdleTimeoutActivity activity) {
        IssueOrderHelper issueOrderHelper = createActivityComponent(activity);
        BaseNavigator navigator = this.sessionComponent.navigator;
        Intrinsics.checkNotNull(navigator);
        Lazy<DialogNotifications> dialogNotifications = userProvider;
        Lazy<MyLibraryCatalog> libraryProvider = this.libraryProvider;
        return new IssueOpener(activity, issueOrderHelper, navigator, dialogNotifications, libraryProvider);
    }

    /**
     * Returns the memoized ReadingMapService; getReadingMapService calls through here.
     */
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

    public final SearchViewModel getSettingsManager() {
        return getHistoryManager();
    }

    /** The offline-content settings of this build (read from the app config). */
    public final app.offline.OfflineSettings getOfflineSettings() {
        // Each call wraps the current AppConfig in a new OfflineSettings; nothing is cached.
        return new app.offline.OfflineSettings(getAppSettings());
    }

    public final BaseNavigator getNavigator() {
        return getPageCache();
    }

    public final BaseNavigator navigator() {
        return getNavigator();
    }

    /** The app's navigator, under the name the views open screens through. */
    public final BaseNavigator router() {
        return getNavigator();
    }

    public final AppConfig config() {
        return getAppSettings();
    }

    /** The navigator of the account screens (sign-in, registration, purchase confirmation). */
    public final BaseNavigator getAccountNavigator() {
        return getNavigator();
    }

    /**
     * One SmartFlowManager per component, created together with the instance.
     */
    private final com.evsanor.pressreader.android.reading.smartflow.SmartFlowManager smartFlowManager = new com.evsanor.pressreader.android.reading.smartflow.SmartFlowManager();

    public final com.evsanor.pressreader.android.reading.smartflow.SmartFlowManager getSmartFlowManager() {
        return smartFlowManager;
    }

    public final ReachabilityManager getReaderManager() {
        return readerProvider.get();
    }

    /**
     * The same memoized repository as getExternalSystems.
     */
    public final ExternalSystemRepository getNotificationManager() {
        return feedProvider.get();
    }

    /** The external sign-in systems (social accounts); the same repository as getNotificationManager. */
    public final ExternalSystemRepository getExternalSystems() {
        return feedProvider.get();
    }

    public final DialogNotifications getTimeProvider() {
        return userProvider.get();
    }

    /** The onboarding status keeper (one for the app). */
    public final app.status.OnboardingManager getOnboardingService() {
        // Reads the static field at call time, so it returns whatever OnboardingManager.instance
        // holds then.
        return app.status.OnboardingManager.instance;
    }

    /**
     * The same AppSettings as getSettings; RequestFactory reads its pushId from here.
     */
    public final AppSettings getRemoteConfig() {
        return accountProvider.get();
    }

    /** The reader's app sessions; every screen starts one on resume. */
    public final app.session.ReaderSessions sessions = new app.session.ReaderSessions();

    public final app.session.ReaderSessions getSessions() {
        return sessions;
    }

    /**
     * The same reference as trackerBroadcaster, tracker, analytics, analyticsTracker and
     * pageTracker.
     */
    public final TrackerBroadcaster getNetworkMonitor() {
        return networkMonitor;
    }

    /** The view model factory of the app's graph (the component DefaultFlags keeps, as the catalog hub reads it). */
    public final androidx.lifecycle.ViewModelProvider.Factory getViewModelFactory() {
        // Goes through DefaultFlags rather than this component. The current holder must be a
        // CatalogComponent or the cast throws ClassCastException, and the factory provider's get()
        // runs on every call.
        return ((CatalogComponent) DefaultFlags.DefaultHolder.current).viewModelFactoryProvider.get();
    }

    /** Books are not offered in this build: the repository answers with no books. */
    public final app.bookcatalog.BookRepository booksRepository = new app.bookcatalog.EmptyBooksRepository();

    public final app.bookcatalog.BookRepository getBooksRepository() {
        return booksRepository;
    }

    /** Each call builds a new helper over the one books repository. */
    public final app.issue.OpenBookHelper getOpenBookHelper() {
        return new app.issue.OpenBookHelper(booksRepository);
    }
}
