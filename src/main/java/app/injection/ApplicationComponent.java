package app.injection;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import al.CachedProvider;
import al.MapProviderFactory;

import app.di.AppModule;
import app.di.ContextServiceFactory;
import app.di.ModuleProvider;
import app.di.ProviderFactory;
import app.di.RepositoryProvider;
import app.di.RequestFactory;
import app.di.ServiceFactory;
import app.di.ServiceHolder;
import app.di.SessionHolder;
import app.di.ViewModelFactory;

import bf.PageEventViewModel;

import com.evsanor.pressreader.android.core.DataStorageHelper;

import app.account.navigation.PaymentViewModel;
import app.account.navigation.PaymentViewModelProvider;

import app.settings2.AppConfig;
import app.settings2.AppConfig2;
import app.settings2.AppSettings;

import app.home.HomeViewController;
import app.home.MultipleRssHomeController;

import api.TrialEligibilityRepository;

import app.billing.ArticleStore;

import app.billing2.ArticleRepository;
import app.billing2.EventRepository;
import app.billing2.PageLoader;
import app.billing2.StorageRepository;

import app.publications.PageDataViewModel;

import java.util.Map;
import java.util.Objects;

import app.common.CoreProvider;
import app.common.DependencyProvider;
import app.common.ResourceHelper;
import app.common.SearchViewModel;
import app.common.StorageHelper;

import app.cache.BookmarkCache;
import app.cache.RequestCacheProvider;
import app.cache.ServiceSubscriptionCache;
import app.cache.ServiceSubscriptionCacheProvider;

import app.radio2.ModuleMarker;
import app.radio2.RadioProviderFactory;

import app.analytics.ServiceProvider;

import md.ChangeSource;
import md.DeleteSource;
import md.ErrorLogger;
import md.ErrorSource;
import md.EventSource;
import md.PageSource;
import md.ProgressSource;
import md.ResetSource;
import md.SubscriptionSource;
import md.SyncSource;

import app.navigation.BaseNavigator;

import javax.inject.Provider;

import nd.CollectionRepository;
import nd.DownloadRepository;
import app.issues2.UserInfoModel;

import app.catalog.PageViewModel;

import app.info.FileStorage;

import app.mapping.SwitchProvider;

import app.network.Reader;
import app.network.ReaderBridge;

import app.startup.SplashViewModel;

import app.catalog3.PageSliderViewModel;

import w7.ContextModule;

import z.ArticleCache;

import app.collection.PageStateViewModel;

/**
 * Builds the application object graph once at construction; each field holds a provider that later
 * injection reads, so the field assignments must run in dependency order.
 */
public final class ApplicationComponent implements AppInjector {

    public final ServiceHolder module;
    public Provider<Context> contextProvider;
    public Provider<AppConfig> configProvider;
    public Provider<BaseNavigator> cacheProvider;
    public Provider<AppConfig2> sessionProvider;
    public Provider<AppSettings> settingsProvider;
    public Provider<SplashViewModel> pagesProvider;
    public Provider<FileStorage> fileProvider;
    public Provider<Reader> readerProvider;
    public Provider<ReaderBridge> readerBridgeProvider;
    public Provider<PageLoader> pageLoaderProvider;
    public Provider<PageSource> pageSourceProvider;
    public Provider<DownloadRepository> downloadProvider;
    public Provider<StorageRepository> storageProvider;
    public Provider<ServiceSubscriptionCache> networkProvider;
    public Provider<DataStorageHelper> dataProvider;
    public Provider<SearchViewModel> repositoryProvider;
    public Provider<TrialEligibilityRepository> storeProvider;
    public Provider<SubscriptionSource> dispatcherProvider;
    public Provider<CollectionRepository> syncProvider;
    public Provider<ArticleRepository> articleProvider;
    public Provider<BookmarkCache> bookmarkProvider;
    public Provider<ChangeSource> notificationProvider;
    public Provider<ProgressSource> analyticsProvider;
    public Provider<ErrorLogger> loggerProvider;
    public Provider<UserInfoModel> authProvider;
    public Provider<ArticleStore> viewModelFactoryProvider;
    public Provider<EventRepository> eventProvider;
    public Provider<ResourceHelper> preferenceProvider;
    public Provider<PaymentViewModel> viewModelProvider;
    public Provider<PageViewModel> pageViewModelProvider;
    public Provider<PageDataViewModel> pageDataProvider;
    public Provider<PageStateViewModel> pageStateProvider;
    public Provider<PageEventViewModel> pageEventProvider;
    public Provider<PageSliderViewModel> pageSliderProvider;
    public Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelMapProvider;
    public Provider<ViewModelFactory> viewModelFactoryHolder;
    public Provider<StorageHelper> workerFactoryProvider;

    public ApplicationComponent(
            ModuleMarker moduleMarker,
            ServiceHolder srvModule,
            AppModule appModule,
            SessionHolder sessionModule,
            ArticleCache articleCache,
            ContextModule contextModule,
            Extras extras
    ) {
        // Kept as the module itself rather than a provider, since both inject methods ask it for
        // the service on every call.
        this.module = srvModule;
        // Every context-based provider below reads this field, so it has to be assigned first.
        this.contextProvider = ProviderFactory.createContextProvider(appModule);
        Provider storageContext = ServiceProvider.ofStorageContext(contextProvider);
        Object emptyValue = CachedProvider.EMPTY_VALUE;
        // A provider that is already a CachedProvider is reused as it is, so a cached provider is
        // never wrapped a second time; the same check recurs for each cached binding below.
        this.configProvider = !(storageContext instanceof CachedProvider) ? new CachedProvider<>(storageContext) : storageContext;
        // Not wrapped in a CachedProvider, so the session module is asked again on each get.
        this.cacheProvider = new ModuleProvider(sessionModule);
        Provider cacheContext = ServiceProvider.ofCacheContext(contextProvider);
        this.sessionProvider = !(cacheContext instanceof CachedProvider) ? new CachedProvider<>(cacheContext) : cacheContext;
        // Reads the config, cache and session providers, so all three have to be assigned before
        // this call.
        Provider settings = CoreProvider.createSettingsProvider(
                contextProvider,
                configProvider,
                cacheProvider,
                sessionProvider
        );
        this.settingsProvider = !(settings instanceof CachedProvider) ? new CachedProvider<>(settings) : settings;
        // Uncached, so each request builds a new PagesViewModel from the cached settings and
        // config.
        this.pagesProvider = new SwitchProvider(settingsProvider, configProvider, 8);
        Provider events = ProviderFactory.createEventProvider(appModule);
        this.fileProvider = !(events instanceof CachedProvider) ? new CachedProvider<>(events) : events;
        Provider service = ServiceFactory.createServiceProvider(appModule, contextProvider);
        this.readerProvider = !(service instanceof CachedProvider) ? new CachedProvider<>(service) : service;
        // Needs the file and reader providers assigned above, which is why those two are built
        // before it.
        RequestFactory requestFactory = RequestFactory.createRequestProvider(appModule, contextProvider, fileProvider, readerProvider);
        Provider readerBridge;
        // The result is typed as RequestFactory, so the cast to Object is what lets this check
        // compile; the outcome matches the pattern used for the other cached providers.
        if ((Object) requestFactory instanceof CachedProvider) {
            readerBridge = requestFactory;
        } else {
            readerBridge = new CachedProvider<>(requestFactory);
        }
        this.readerBridgeProvider = readerBridge;
        // The page loader and page source stay uncached and are passed straight into the download
        // provider below.
        RepositoryProvider pageLoader = new RepositoryProvider(appModule, configProvider, contextProvider, sessionProvider, readerBridgeProvider);
        this.pageLoaderProvider = pageLoader;
        ModuleProvider pageSource = new ModuleProvider(articleCache);
        this.pageSourceProvider = pageSource;
        // Built directly from the local pageLoader and pageSource rather than from the fields, so
        // it sees exactly those two instances.
        this.downloadProvider = new RequestFactory(appModule, pageLoader, pageSource, EventSource.Holder.instance, 1);
        Provider readerConfig = ServiceProvider.ofReaderConfig(readerBridgeProvider);
        this.storageProvider = !(readerConfig instanceof CachedProvider) ? new CachedProvider<>(readerConfig) : readerConfig;
        Provider subscriptionCache = ServiceSubscriptionCacheProvider.Holder.instance;
        this.networkProvider = !(subscriptionCache instanceof CachedProvider) ? new CachedProvider<>(subscriptionCache) : subscriptionCache;
        Provider pages = CoreProvider.createPagesProvider(
                contextProvider,
                settingsProvider,
                sessionProvider,
                configProvider
        );
        this.dataProvider = !(pages instanceof CachedProvider) ? new CachedProvider<>(pages) : pages;
        // Depends on dataProvider and networkProvider, so both must be set before this call.
        Provider reachability = DependencyProvider.createReachabilityProvider(
                contextProvider,
                dataProvider,
                sessionProvider,
                configProvider,
                networkProvider
        );
        this.repositoryProvider = !(reachability instanceof CachedProvider) ? new CachedProvider<>(reachability) : reachability;
        // Uncached; every get goes back to the marker module with the cached repository provider.
        this.storeProvider = new RadioProviderFactory(moduleMarker, repositoryProvider);
        Provider syncSource = SyncSource.Holder.instance;
        this.dispatcherProvider = !(syncSource instanceof CachedProvider) ? new CachedProvider<>(syncSource) : syncSource;
        // Takes storeProvider uncached and dispatcherProvider cached, and the collection result is
        // itself cached.
        Provider collection = DependencyProvider.createCollectionProvider(
                storageProvider,
                networkProvider,
                storeProvider,
                dispatcherProvider,
                configProvider
        );
        this.syncProvider = !(collection instanceof CachedProvider) ? new CachedProvider<>(collection) : collection;
        Provider bundleViewModel = SwitchProvider.forBundleViewModel(readerBridgeProvider, fileProvider);
        this.articleProvider = !(bundleViewModel instanceof CachedProvider) ? new CachedProvider<>(bundleViewModel) : bundleViewModel;
        Provider requestCache = RequestCacheProvider.Holder.instance;
        this.bookmarkProvider = !(requestCache instanceof CachedProvider) ? new CachedProvider<>(requestCache) : requestCache;
        Provider resetSource = ResetSource.Holder.instance;
        this.notificationProvider = !(resetSource instanceof CachedProvider) ? new CachedProvider<>(resetSource) : resetSource;
        Provider deleteSource = DeleteSource.Holder.instance;
        this.analyticsProvider = !(deleteSource instanceof CachedProvider) ? new CachedProvider<>(deleteSource) : deleteSource;
        Provider errorSource = ErrorSource.Holder.instance;
        this.loggerProvider = !(errorSource instanceof CachedProvider) ? new CachedProvider<>(errorSource) : errorSource;
        // All five inputs are shared cached instances, so the download provider built from them is
        // cached as well.
        Provider download = DependencyProvider.createDownloadProvider(
                articleProvider,
                bookmarkProvider,
                notificationProvider,
                analyticsProvider,
                loggerProvider
        );
        this.authProvider = !(download instanceof CachedProvider) ? new CachedProvider<>(download) : download;
        // Passes null as the third argument, and the provider is not cached.
        this.viewModelFactoryProvider = new RadioProviderFactory(articleCache, contextProvider, null);
        Provider readerEvents = new ServiceProvider(readerBridgeProvider, 13);
        this.eventProvider = !(readerEvents instanceof CachedProvider) ? new CachedProvider<>(readerEvents) : readerEvents;
        Provider contextService = ContextServiceFactory.create(contextModule, contextProvider);
        this.preferenceProvider = !(contextService instanceof CachedProvider) ? new CachedProvider<>(contextService) : contextService;
        // Uses nine providers built above, so it has to follow all of them.
        this.viewModelProvider = PaymentViewModelProvider.create(
                downloadProvider,
                syncProvider,
                authProvider,
                viewModelFactoryProvider,
                storeProvider,
                configProvider,
                eventProvider,
                preferenceProvider,
                settingsProvider
        );
        // These five share preferenceProvider and differ only in the integer passed in; each of
        // them stays uncached, so each get builds a new view model.
        this.pageViewModelProvider = new ServiceProvider(preferenceProvider, 21);
        this.pageDataProvider = new ServiceProvider(preferenceProvider, 20);
        this.pageStateProvider = new ServiceProvider(preferenceProvider, 18);
        this.pageEventProvider = new ServiceProvider(preferenceProvider, 19);
        this.pageSliderProvider = new ServiceProvider(preferenceProvider, 22);
        // Seven entries follow, one per view model class, which matches the capacity given here.
        MapProviderFactory.Builder builder = MapProviderFactory.builder(7);
        // Each provider is null-checked before it is put in the map, so a binding that was never
        // assigned fails here at construction rather than later at lookup.
        Objects.requireNonNull(pagesProvider, "provider");
        builder.map.put(SplashViewModel.class, pagesProvider);
        Objects.requireNonNull(viewModelProvider, "provider");
        builder.map.put(PaymentViewModel.class, viewModelProvider);
        Objects.requireNonNull(pageViewModelProvider, "provider");
        builder.map.put(PageViewModel.class, pageViewModelProvider);
        Objects.requireNonNull(pageDataProvider, "provider");
        builder.map.put(PageDataViewModel.class, pageDataProvider);
        Objects.requireNonNull(pageStateProvider, "provider");
        builder.map.put(PageStateViewModel.class, pageStateProvider);
        Objects.requireNonNull(pageEventProvider, "provider");
        builder.map.put(PageEventViewModel.class, pageEventProvider);
        Objects.requireNonNull(pageSliderProvider, "provider");
        builder.map.put(PageSliderViewModel.class, pageSliderProvider);
        // The map is built only after every entry has been added; view model classes that are not
        // in it have no binding.
        this.viewModelMapProvider = builder.build();
        Provider viewModelFactory = ServiceProvider.ofViewModelMap(viewModelMapProvider);
        // The factory is cached, so every injected controller receives the same ViewModelFactory
        // instance.
        this.viewModelFactoryHolder = !(viewModelFactory instanceof CachedProvider) ? new CachedProvider<>(viewModelFactory) : viewModelFactory;
        Provider workerFactory = new ContextServiceFactory(contextModule, contextProvider, 0);
        this.workerFactoryProvider = !(workerFactory instanceof CachedProvider) ? new CachedProvider<>(workerFactory) : workerFactory;
        // The billing screens' graph shares the profile store and the resources of this one.
        app.di.BillingComponent.Companion.component = new app.di.DaggerBillingComponent(authProvider,
                () -> app.di.AppComponent4.getInstance().networkMonitor, preferenceProvider);
    }

    /**
     * Each call asks the module for the service again but always receives the shared view model
     * factory.
     */
    @Override
    public void injectFragmentMembers(HomeViewController homeViewController) {
        homeViewController.service = ModuleProvider.provideService(module);
        homeViewController.viewModelFactory = viewModelFactoryHolder.get();
    }

    @Override
    public void injectActivityMembers(MultipleRssHomeController multipleRssHomeController) {
        multipleRssHomeController.service = ModuleProvider.provideService(module);
        multipleRssHomeController.viewModelFactory = viewModelFactoryHolder.get();
    }
}
