/*
 * Builds the app-wide dependency graph in its constructor: it keeps the passed modules, then
 * creates each provider in dependency order and stores it in a public field. Most providers are
 * wrapped in Dagger's DoubleCheck, so every get() on them returns one shared instance, while a
 * few, such as the ArticlesViewModel lambda, build a new object on each call. Lambdas read other
 * provider fields only when get() runs. Factory calls, however, receive provider fields as
 * arguments during construction, so each field must be assigned before a later factory takes it. A
 * class-keyed map of ViewModel providers feeds a single memoized view model factory.
 */
package app.di;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import javax.inject.Provider;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import api.SollaViaServiceProvider;
import api.TrialEligibilityRepository;

import app.ads.AdvertisementViewBuilder;
import app.analytics.ServiceProvider;
import app.analytics.TrackerBroadcaster;
import app.articles.ArticlesModule;
import app.articles.ArticlesViewModel;
import app.billing2.PurchaseRequestHolder;
import app.cache.ServiceSubscriptionCache;
import app.cache.ServiceSubscriptionCacheProvider;
import app.catalog.CatalogModule;
import app.common.DependencyProvider;
import app.common.ResourceHelper;
import app.common.SearchViewModel;
import app.download.ItemDownloadViewModel;
import app.info.GeneralAppInfo;
import viewmodel.Confirm3dsViewModel;
import app.modules.ArticleCache;
import app.navigation.BaseNavigator;
import app.network.ServerConfig;
import app.network.ServerApiClient;
import app.search.SearchViewModelFactory;
import app.search.ServiceStatusViewModel;
import app.issues2.PaymentApi;
import app.radio2.ModuleMarker;
import app.radio2.RadioProviderFactory;
import devicemanagement.DeviceManagementViewModel;
import app.settings2.AppConfig;
import app.settings2.AppConfig2;
import app.settings2.AppSettings;
import app.account3.AccountFactoryOne;
import app.account3.SubscriptionSource;

import com.evsanor.pressreader.android.core.DataStorageHelper;

import java.util.Map;
import java.util.Objects;

public final class AppComponent implements AppGraph {

    /**
     * Not memoized: each get() constructs a new ArticlesViewModel from the current tracker and ad
     * builder providers.
     */
    public Provider<ArticlesViewModel> sessionProvider;

    public Provider<TrackerBroadcaster> analyticsTrackerProvider;

    public Provider<AdvertisementViewBuilder> serviceProvider;

    public Provider<DeviceManagementViewModel> settingsProvider;

    public Provider<BaseNavigator> layoutProvider;

    public final ServiceHolder serviceHolder;

    public Provider<Confirm3dsViewModel> libraryProvider;

    public Provider<ServerConfig> downloadProvider;

    public Provider<ItemDownloadViewModel> notifierProvider;

    public Provider<SearchViewModel> subscriptionProvider;

    public Provider<ViewModelFactory> viewModelFactory;

    public Provider<GeneralAppInfo> accountProvider;

    public Provider<ServerApiClient> downloadManagerProvider;

    public Provider<AppConfig2> networkProvider;

    public Provider<AppConfig> cacheProvider;

    public Provider<ServiceSubscriptionCache> clockProvider;

    public Provider<DataStorageHelper> coreProvider;

    public Provider<PurchaseRequestHolder> repositoryProvider;

    /**
     * Maps each ViewModel class to the provider that creates it; filled once in the constructor
     * and also handed to the view model factory provider.
     */
    public Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelFactories;

    public Provider<ResourceHelper> storeProvider;

    public Provider<AppSettings> sessionStoreProvider;

    public Provider<SubscriptionSource> bookmarkProvider;

    public Provider<TrialEligibilityRepository> pushProvider;

    public Provider<Context> contextProvider;

    public final ArticleCache contextModule;

    public final AppModule applicationModule;

    public final ArticleCache appContextModule;

    public Provider<PaymentApi> searchProvider;

    public AppComponent(AppModule source, ModuleMarker source2, ArticleCache source3, ServiceHolder source4, ArticlesModule source5, SessionHolder source6, ArticleCache source7, CatalogModule source8) {
        this.serviceHolder = source4;
        this.contextModule = source3;
        this.applicationModule = source;
        this.appContextModule = source7;
        // SwitchProvider index 4 returns the networkMonitor tracker from AppComponent4's global
        // instance. Index 0, on the next line, returns the ServiceHolder's builder or throws if
        // that builder is null.
        this.analyticsTrackerProvider = new SwitchProvider(source5);
        this.serviceProvider = new SwitchProvider(source4);
        this.sessionProvider = () -> new ArticlesViewModel(this.analyticsTrackerProvider.get(), this.serviceProvider.get());
        // contextProvider is assigned inside this expression so it exists before the context-based
        // factories below capture it; the cast throws ClassCastException if the factory returns
        // another Provider type.
        ProviderFactory contextFactory = (ProviderFactory) (this.contextProvider = ProviderFactory.createContextProvider(source));
        this.settingsProvider = new RadioProviderFactory(source3, contextFactory);
        this.libraryProvider = ServiceProvider.ofConfirmService(SollaViaServiceProvider.InstanceHolder.INSTANCE);
        // ContextServiceFactory.create uses index 2, so the unwrapped provider would build a new
        // ResourceHelper per get(). After wrapping, storeProvider, notifierProvider and the
        // CollectionViewModel lambda share one ResourceHelper.
        Provider resourceProvider = ContextServiceFactory.create(source8, this.contextProvider);
        // Wrapping in DoubleCheck shares one instance per provider; the instanceof check avoids
        // wrapping twice.
        if (!(resourceProvider instanceof DoubleCheck)) {
            resourceProvider = DoubleCheck.provider(resourceProvider);
        }
        this.storeProvider = resourceProvider;
        this.notifierProvider = ServiceProvider.ofRepository(resourceProvider);
        MapProviderFactory.Builder building = MapProviderFactory.builder(5);
        // requireNonNull stops construction at once if any of these four provider fields was not
        // assigned above, so they must be created before the map.
        building.put(ArticlesViewModel.class, Objects.requireNonNull(this.sessionProvider, "provider"));
        building.put(DeviceManagementViewModel.class, Objects.requireNonNull(this.settingsProvider, "provider"));
        building.put(Confirm3dsViewModel.class, Objects.requireNonNull(this.libraryProvider, "provider"));
        building.put(ItemDownloadViewModel.class, Objects.requireNonNull(this.notifierProvider, "provider"));
        building.put(ServiceStatusViewModel.class, SearchViewModelFactory.FactoryHolder.INSTANCE);
        // CollectionsViewModel is built fresh per request with no dependencies, while
        // CollectionViewModel reads the shared ResourceHelper each time one is created.
        building.put(viewmodels.CollectionsViewModel.class, viewmodels.CollectionsViewModel::new);
        building.put(app.collection.CollectionViewModel.class, () -> new app.collection.CollectionViewModel(this.storeProvider.get()));
        // viewModelFactories is set inside the call, so the map field and the memoized factory
        // refer to the same built map.
        Provider provider = ServiceProvider.ofViewModelMap(this.viewModelFactories = building.build());
        if (!(provider instanceof DoubleCheck)) {
            provider = DoubleCheck.provider(provider);
        }
        this.viewModelFactory = provider;
        // networkProvider and cacheProvider both derive from the context and are memoized, so the
        // later lambdas that read them get the same instances.
        provider = ServiceProvider.ofCacheContext(this.contextProvider);
        if (!(provider instanceof DoubleCheck)) {
            provider = DoubleCheck.provider(provider);
        }
        this.networkProvider = provider;
        provider = ServiceProvider.ofStorageContext(this.contextProvider);
        if (!(provider instanceof DoubleCheck)) {
            provider = DoubleCheck.provider(provider);
        }
        this.cacheProvider = provider;
        provider = ProviderFactory.createEventProvider(source);
        if (!(provider instanceof DoubleCheck)) {
            provider = DoubleCheck.provider(provider);
        }
        this.accountProvider = provider;
        provider = ServiceFactory.createServiceProvider(source, this.contextProvider);
        if (!(provider instanceof DoubleCheck)) {
            provider = DoubleCheck.provider(provider);
        }
        this.downloadProvider = provider;
        // The request provider takes the context, app info and server config providers as
        // arguments, so those three fields are filled first.
        provider = RequestFactory.createRequestProvider(source, this.contextProvider, this.accountProvider, this.downloadProvider);
        if (!(provider instanceof DoubleCheck)) {
            provider = DoubleCheck.provider(provider);
        }
        this.downloadManagerProvider = provider;
        provider = ServiceProvider.ofReaderConfig(this.downloadManagerProvider);
        if (!(provider instanceof DoubleCheck)) {
            provider = DoubleCheck.provider(provider);
        }
        this.repositoryProvider = provider;
        provider = ServiceSubscriptionCacheProvider.Holder.INSTANCE;
        if (!(provider instanceof DoubleCheck)) {
            provider = DoubleCheck.provider(provider);
        }
        this.clockProvider = provider;
        // Index 1 returns the SessionHolder's navigator and throws if that navigator is still null
        // when it is read.
        SwitchProvider navigatorProvider = (SwitchProvider) (this.layoutProvider = new SwitchProvider(source6));
        // DoubleCheck.lazy defers reading the navigator until AppSettings first calls get() on the
        // Lazy. The SessionHolder's navigator therefore only has to be set by that point, not when
        // AppSettings is built.
        provider = () -> new AppSettings(this.contextProvider.get(), this.cacheProvider.get(), DoubleCheck.lazy(navigatorProvider), this.networkProvider.get());
        if (!(provider instanceof DoubleCheck)) {
            provider = DoubleCheck.provider(provider);
        }
        this.sessionStoreProvider = provider;
        // Reads sessionStoreProvider at call time, so the one memoized AppSettings is the same
        // instance DataStorageHelper receives.
        provider = () -> new DataStorageHelper(this.contextProvider.get(), this.sessionStoreProvider.get(), this.networkProvider.get(), this.cacheProvider.get());
        if (!(provider instanceof DoubleCheck)) {
            provider = DoubleCheck.provider(provider);
        }
        this.coreProvider = provider;
        provider = DependencyProvider.createReachabilityProvider(this.contextProvider, this.coreProvider, this.networkProvider, this.cacheProvider, this.clockProvider);
        if (!(provider instanceof DoubleCheck)) {
            provider = DoubleCheck.provider(provider);
        }
        this.subscriptionProvider = provider;
        // pushProvider is not wrapped here; it takes the memoized subscription provider.
        this.pushProvider = new RadioProviderFactory(source2, this.subscriptionProvider);
        provider = AccountFactoryOne.Holder.instance;
        if (!(provider instanceof DoubleCheck)) {
            provider = DoubleCheck.provider(provider);
        }
        this.bookmarkProvider = provider;
        // Created last because it consumes the repository, clock, push, bookmark and cache
        // providers built above.
        provider = DependencyProvider.createCollectionProvider(this.repositoryProvider, this.clockProvider, this.pushProvider, this.bookmarkProvider, this.cacheProvider);
        if (!(provider instanceof DoubleCheck)) {
            provider = DoubleCheck.provider(provider);
        }
        this.searchProvider = provider;
    }
}
