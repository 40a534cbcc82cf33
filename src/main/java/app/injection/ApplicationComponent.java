/*
 * Builds the application's dependency graph once, in the constructor, and uses it to fill the two
 * home controllers. Each binding is a Provider created from the providers it depends on. Most are
 * wrapped in Dagger's DoubleCheck, so the first value built is cached and returned to every later
 * caller. The providers for seven view-model classes are gathered into a class-keyed map, which
 * backs a single cached ViewModelFactory. Both inject methods hand that factory to a controller
 * together with an advertisement view builder made from the service module, and the constructor
 * also installs billing and account sub-graphs as static components that share authProvider with
 * this graph.
 */
package app.injection;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;

import app.di.AppModule;
import app.di.ContextServiceFactory;
import app.di.ProviderFactory;
import app.di.RepositoryProvider;
import app.di.RequestFactory;
import app.di.ServiceFactory;
import app.di.ServiceHolder;
import app.di.SessionHolder;
import app.di.ViewModelFactory;

import mylibrary.NewspaperItemViewModel;

import com.evsanor.pressreader.android.core.DataStorageHelper;

import app.account.navigation.PaymentViewModel;
import app.account.navigation.PremiumPresenterFactory;

import app.settings2.AppConfig;
import app.settings2.AppConfig2;
import app.settings2.AppSettings;

import app.home.HomeViewController;
import app.home.MultipleRssHomeController;

import api.TrialEligibilityRepository;

import app.billing.BillingManager;

import app.billing2.DownloadSource;
import app.billing2.PurchaseRequester;
import app.billing2.PurchaseServices;
import app.billing2.PurchaseRequestHolder;

import app.publications.PublicationsViewModel;

import java.util.Map;
import java.util.Objects;

import app.common.DependencyProvider;
import app.common.ResourceHelper;
import app.common.SearchViewModel;
import app.common.ContextHelper;

import app.cache.RequestCache;
import app.cache.RequestCacheProvider;
import app.cache.ServiceSubscriptionCache;
import app.cache.ServiceSubscriptionCacheProvider;

import app.radio2.ModuleMarker;
import app.radio2.RadioProviderFactory;

import app.analytics.ServiceProvider;

import app.account3.AccessStatusMapperFactory;
import app.account3.AccountFactoryOne;
import app.account3.AccountFactoryTwo;
import app.account3.AccountStatusParserFactory;
import app.account3.ChangeSource;
import app.account3.ProgressSource;
import app.account3.RegistrationConfigParserFactory;
import app.account3.StatusSource;
import app.account3.SubscriptionSource;
import app.account3.XmlToIssuesMapper;

import app.navigation.BaseNavigator;

import javax.inject.Provider;

import app.issues2.PaymentApi;
import app.issues2.PurchaseService;
import app.issues2.UserInfoModel;


import app.info.GeneralAppInfo;

import app.mapping.SwitchProvider;

import app.network.ServerConfig;
import app.network.ServerApiClient;

import app.startup.SplashViewModel;

import app.catalog3.BundlesViewModel;

import app.catalog.CatalogModule;

import app.modules.ArticleCache;

import app.collection.CollectionViewModel;

public final class ApplicationComponent implements AppInjector {

    /**
     * Service module kept beyond construction: the inject methods build each controller's
     * advertisement view builder from it at call time, not through a provider field.
     */
    public final ServiceHolder module;
    public Provider<Context> contextProvider;
    public Provider<AppConfig> configProvider;
    public Provider<BaseNavigator> cacheProvider;
    public Provider<AppConfig2> sessionProvider;
    public Provider<AppSettings> settingsProvider;
    public Provider<SplashViewModel> pagesProvider;
    public Provider<GeneralAppInfo> fileProvider;
    public Provider<ServerConfig> readerProvider;
    public Provider<ServerApiClient> readerBridgeProvider;
    public Provider<PurchaseServices> pageLoaderProvider;
    public Provider<XmlToIssuesMapper> pageSourceProvider;
    public Provider<PurchaseService> downloadProvider;
    public Provider<PurchaseRequestHolder> storageProvider;
    public Provider<ServiceSubscriptionCache> networkProvider;
    public Provider<DataStorageHelper> dataProvider;
    public Provider<SearchViewModel> repositoryProvider;
    public Provider<TrialEligibilityRepository> storeProvider;
    public Provider<SubscriptionSource> dispatcherProvider;
    public Provider<PaymentApi> syncProvider;
    public Provider<DownloadSource> articleProvider;
    public Provider<RequestCache> bookmarkProvider;
    public Provider<ChangeSource> notificationProvider;
    public Provider<ProgressSource> analyticsProvider;
    public Provider<StatusSource> loggerProvider;
    public Provider<UserInfoModel> authProvider;
    public Provider<BillingManager> billingManagerProvider;
    /** The view model factory (viewModelFactoryHolder) under the name the dialogs read it by. */
    public Provider<ViewModelFactory> viewModelFactoryProvider;
    public Provider<PurchaseRequester> eventProvider;
    public Provider<ResourceHelper> preferenceProvider;
    public Provider<PaymentViewModel> viewModelProvider;
    public Provider<app.catalog.PublicationsViewModel> pageViewModelProvider;
    public Provider<PublicationsViewModel> pageDataProvider;
    public Provider<CollectionViewModel> pageStateProvider;
    public Provider<NewspaperItemViewModel> pageEventProvider;
    public Provider<BundlesViewModel> pageSliderProvider;
    /**
     * Map from each view-model class to its provider, built once in the constructor from seven
     * entries; for example BundlesViewModel.class maps to pageSliderProvider.
     */
    public Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelMapProvider;
    /**
     * Cached ViewModelFactory built over viewModelMapProvider; both inject methods call get on it,
     * so every injected controller receives the same factory instance.
     */
    public Provider<ViewModelFactory> viewModelFactoryHolder;
    public Provider<ContextHelper> workerFactoryProvider;

    /**
     * The order of the assignments matters: Java passes each field's current value, so a provider
     * handed to a factory before its field is assigned would be captured as null. Each binding is
     * therefore created only after every provider it takes, e.g. settingsProvider after
     * contextProvider, configProvider, cacheProvider and sessionProvider. The articleCache module
     * feeds only billingManagerProvider, contextModule only the ResourceHelper and ContextHelper
     * bindings, and moduleMarker only storeProvider.
     */
    public ApplicationComponent(
            ModuleMarker moduleMarker,
            ServiceHolder srvModule,
            AppModule appModule,
            SessionHolder sessionModule,
            ArticleCache articleCache,
            CatalogModule contextModule,
            Extras extras
    ) {
        this.module = srvModule;
        // Assigned first because the next two bindings and most later ones take it.
        this.contextProvider = ProviderFactory.createContextProvider(appModule);
        Provider storageContext = ServiceProvider.ofStorageContext(contextProvider);
        // A provider that is already a DoubleCheck is reused as it is, so a cached provider is
        // never wrapped a second time; the same check recurs for each cached binding below.
        this.configProvider = !(storageContext instanceof DoubleCheck) ? DoubleCheck.provider(storageContext) : storageContext;
        // Not wrapped in a DoubleCheck, so the session module is asked again on each get.
        this.cacheProvider = new app.di.SwitchProvider(sessionModule);
        Provider cacheContext = ServiceProvider.ofCacheContext(contextProvider);
        this.sessionProvider = !(cacheContext instanceof DoubleCheck) ? DoubleCheck.provider(cacheContext) : cacheContext;
        // Settings depend on four earlier bindings, so this call has to follow them; the result is
        // cached like config and session.
        Provider settings = app.common.ServiceFactory.ofServices(
                contextProvider,
                configProvider,
                cacheProvider,
                sessionProvider
        );
        this.settingsProvider = !(settings instanceof DoubleCheck) ? DoubleCheck.provider(settings) : settings;
        // Uncached, so each request builds a new SplashViewModel from the cached settings and
        // config.
        this.pagesProvider = new SwitchProvider(settingsProvider, configProvider, 8);
        Provider events = ProviderFactory.createEventProvider(appModule);
        this.fileProvider = !(events instanceof DoubleCheck) ? DoubleCheck.provider(events) : events;
        Provider service = ServiceFactory.createServiceProvider(appModule, contextProvider);
        this.readerProvider = !(service instanceof DoubleCheck) ? DoubleCheck.provider(service) : service;
        // The reader bridge combines the context with the cached GeneralAppInfo and ServerConfig
        // providers; it then feeds pageLoader, storageProvider, articleProvider and eventProvider
        // below.
        RequestFactory requestFactory = RequestFactory.createRequestProvider(appModule, contextProvider, fileProvider, readerProvider);
        Provider readerBridge;
        if ((Object) requestFactory instanceof DoubleCheck) {
            readerBridge = requestFactory;
        } else {
            readerBridge = DoubleCheck.provider(requestFactory);
        }
        this.readerBridgeProvider = readerBridge;
        // pageLoader and pageSource are kept in locals as well as fields so the same objects can
        // be passed to downloadProvider; neither is wrapped in DoubleCheck, so no caching is added
        // for them here.
        RepositoryProvider pageLoader = new RepositoryProvider(appModule, configProvider, contextProvider, sessionProvider, readerBridgeProvider);
        this.pageLoaderProvider = pageLoader;
        // A constructor reference: every get builds a new XmlToIssuesMapper.
        Provider<XmlToIssuesMapper> pageSource = XmlToIssuesMapper::new;
        this.pageSourceProvider = pageSource;
        // Uncached PurchaseService binding over the loader, the mapper and the shared
        // access-status mapper factory instance.
        this.downloadProvider = new RequestFactory(appModule, pageLoader, pageSource, AccessStatusMapperFactory.Holder.instance, 1);
        Provider readerConfig = ServiceProvider.ofReaderConfig(readerBridgeProvider);
        this.storageProvider = !(readerConfig instanceof DoubleCheck) ? DoubleCheck.provider(readerConfig) : readerConfig;
        // Unless the shared factory instance is already a DoubleCheck, this component wraps it in
        // a DoubleCheck of its own, so the cached ServiceSubscriptionCache belongs to this
        // component.
        Provider subscriptionCache = ServiceSubscriptionCacheProvider.Holder.INSTANCE;
        this.networkProvider = !(subscriptionCache instanceof DoubleCheck) ? DoubleCheck.provider(subscriptionCache) : subscriptionCache;
        Provider pages = app.common.ServiceFactory.ofCore(
                contextProvider,
                settingsProvider,
                sessionProvider,
                configProvider
        );
        this.dataProvider = !(pages instanceof DoubleCheck) ? DoubleCheck.provider(pages) : pages;
        // SearchViewModel binding; it needs dataProvider and networkProvider, which is why those
        // two are built just before it.
        Provider reachability = DependencyProvider.createReachabilityProvider(
                contextProvider,
                dataProvider,
                sessionProvider,
                configProvider,
                networkProvider
        );
        this.repositoryProvider = !(reachability instanceof DoubleCheck) ? DoubleCheck.provider(reachability) : reachability;
        // Not cached here, but it reads through the cached repositoryProvider.
        this.storeProvider = new RadioProviderFactory(moduleMarker, repositoryProvider);
        Provider syncSource = AccountFactoryOne.Holder.instance;
        this.dispatcherProvider = !(syncSource instanceof DoubleCheck) ? DoubleCheck.provider(syncSource) : syncSource;
        // Combines five bindings into the PaymentApi binding; dispatcherProvider is created just
        // before, for this call alone.
        Provider collection = DependencyProvider.createCollectionProvider(
                storageProvider,
                networkProvider,
                storeProvider,
                dispatcherProvider,
                configProvider
        );
        this.syncProvider = !(collection instanceof DoubleCheck) ? DoubleCheck.provider(collection) : collection;
        Provider bundleViewModel = SwitchProvider.forBundleViewModel(readerBridgeProvider, fileProvider);
        this.articleProvider = !(bundleViewModel instanceof DoubleCheck) ? DoubleCheck.provider(bundleViewModel) : bundleViewModel;
        Provider requestCache = RequestCacheProvider.Holder.INSTANCE;
        this.bookmarkProvider = !(requestCache instanceof DoubleCheck) ? DoubleCheck.provider(requestCache) : requestCache;
        Provider resetSource = AccountStatusParserFactory.Holder.instance;
        this.notificationProvider = !(resetSource instanceof DoubleCheck) ? DoubleCheck.provider(resetSource) : resetSource;
        Provider deleteSource = RegistrationConfigParserFactory.Holder.instance;
        this.analyticsProvider = !(deleteSource instanceof DoubleCheck) ? DoubleCheck.provider(deleteSource) : deleteSource;
        Provider errorSource = AccountFactoryTwo.Holder.instance;
        this.loggerProvider = !(errorSource instanceof DoubleCheck) ? DoubleCheck.provider(errorSource) : errorSource;
        // The five providers assigned just above feed only this UserInfoModel binding, which
        // becomes the authProvider shared with the payment view model and with the billing and
        // account sub-graphs.
        Provider download = DependencyProvider.createDownloadProvider(
                articleProvider,
                bookmarkProvider,
                notificationProvider,
                analyticsProvider,
                loggerProvider
        );
        this.authProvider = !(download instanceof DoubleCheck) ? DoubleCheck.provider(download) : download;
        // Uncached BillingManager binding from the article cache module and the context.
        this.billingManagerProvider = new RadioProviderFactory(articleCache, contextProvider, null);
        Provider readerEvents = new ServiceProvider(readerBridgeProvider, 13);
        this.eventProvider = !(readerEvents instanceof DoubleCheck) ? DoubleCheck.provider(readerEvents) : readerEvents;
        // Cached ResourceHelper binding; it backs the payment view model, the five catalog and
        // collection view models below and the billing sub-graph.
        Provider contextService = ContextServiceFactory.create(contextModule, contextProvider);
        this.preferenceProvider = !(contextService instanceof DoubleCheck) ? DoubleCheck.provider(contextService) : contextService;
        // Returned as is, without DoubleCheck, so no caching is added for the PaymentViewModel;
        // all nine of its inputs are assigned earlier.
        this.viewModelProvider = PremiumPresenterFactory.create(
                downloadProvider,
                syncProvider,
                authProvider,
                billingManagerProvider,
                storeProvider,
                configProvider,
                eventProvider,
                preferenceProvider,
                settingsProvider
        );
        // Five uncached view-model providers over the same ResourceHelper, told apart only by the
        // integer each is created with.
        this.pageViewModelProvider = new ServiceProvider(preferenceProvider, 21);
        this.pageDataProvider = new ServiceProvider(preferenceProvider, 20);
        this.pageStateProvider = new ServiceProvider(preferenceProvider, 18);
        this.pageEventProvider = new ServiceProvider(preferenceProvider, 19);
        this.pageSliderProvider = new ServiceProvider(preferenceProvider, 22);
        // The builder is sized for the seven entries put below. Each requireNonNull throws a
        // NullPointerException with the message "provider" if a field is still null, so a
        // misordered constructor fails here rather than at a later view-model lookup.
        MapProviderFactory.Builder builder = MapProviderFactory.builder(7);
        Objects.requireNonNull(pagesProvider, "provider");
        builder.put(SplashViewModel.class, pagesProvider);
        Objects.requireNonNull(viewModelProvider, "provider");
        builder.put(PaymentViewModel.class, viewModelProvider);
        Objects.requireNonNull(pageViewModelProvider, "provider");
        builder.put(app.catalog.PublicationsViewModel.class, pageViewModelProvider);
        Objects.requireNonNull(pageDataProvider, "provider");
        builder.put(PublicationsViewModel.class, pageDataProvider);
        Objects.requireNonNull(pageStateProvider, "provider");
        builder.put(CollectionViewModel.class, pageStateProvider);
        Objects.requireNonNull(pageEventProvider, "provider");
        builder.put(NewspaperItemViewModel.class, pageEventProvider);
        Objects.requireNonNull(pageSliderProvider, "provider");
        builder.put(BundlesViewModel.class, pageSliderProvider);
        this.viewModelMapProvider = builder.build();
        Provider viewModelFactory = ServiceProvider.ofViewModelMap(viewModelMapProvider);
        // Cached, so viewModelFactoryProvider, which shares this provider, and both inject methods
        // all see one ViewModelFactory.
        this.viewModelFactoryHolder = !(viewModelFactory instanceof DoubleCheck) ? DoubleCheck.provider(viewModelFactory) : viewModelFactory;
        this.viewModelFactoryProvider = viewModelFactoryHolder;
        // Cached ContextHelper binding; nothing else in this class reads it.
        Provider workerFactory = new ContextServiceFactory(contextModule, contextProvider, 0);
        this.workerFactoryProvider = !(workerFactory instanceof DoubleCheck) ? DoubleCheck.provider(workerFactory) : workerFactory;
        // The billing screens' graph shares the profile store and the resources of this one.
        app.di.BillingComponent.Companion.component = new app.di.DaggerBillingComponent(authProvider,
                () -> app.di.AppComponent4.getInstance().networkMonitor, preferenceProvider);
        // The account screens' graph shares the profile store too.
        AccountsComponent.Companion.component = new AccountsComponentImpl(authProvider);
    }

    /**
     * Both inject methods make the same two assignments: an advertisement view builder taken from
     * the service module on every call, and the cached view-model factory.
     */
    @Override
    public void injectFragmentMembers(HomeViewController homeViewController) {
        homeViewController.advertisementViewBuilder = app.di.SwitchProvider.provideService(module);
        homeViewController.viewModelProvider = viewModelFactoryHolder.get();
    }

    @Override
    public void inject(MultipleRssHomeController multipleRssHomeController) {
        multipleRssHomeController.advertisementViewBuilder = app.di.SwitchProvider.provideService(module);
        multipleRssHomeController.viewModelProvider = viewModelFactoryHolder.get();
    }
}
