package app.di;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import api.SollaViaServiceProvider;
import api.TrialEligibilityRepository;

import app.ads.AdvertisementViewBuilder;
import app.analytics.ConfigProvider;
import app.analytics.TrackerBroadcaster;
import app.articles.ArticlesModule;
import app.articles.ArticlesViewModel;
import app.billing2.PurchaseRequestHolder;
import app.cache.ServiceSubscriptionCache;
import app.cache.ServiceSubscriptionCacheProvider;
import app.catalog.CatalogModule;
import app.common.CommonProviderFactory;
import app.common.DependencyProvider;
import app.common.ResourceHelper;
import app.common.SearchViewModel;
import app.download.ItemDownloadViewModel;
import app.info.GeneralAppInfo;
import app.library.LibraryRepository;
import app.modules.ArticleCache;
import app.navigation.BaseNavigator;
import app.network.ServerApi;
import app.network.ServerApiClient;
import app.noop.NoOpProvider;
import app.noop.NoOpViewModel;
import app.payment.PaymentApi;
import app.radio2.ModuleMarker;
import app.radio2.RadioProviderFactory;
import app.settings.SettingsStore;
import app.settings2.AppConfig;
import app.settings2.AppConfig2;
import app.settings2.AppSettings;
import app.sources.SubscriptionSource;
import app.sources.SubscriptionSourceProvider;
import app.viewmodel.ArticlesViewModelFactory;

import com.evsanor.pressreader.android.core.DataStorageHelper;

import java.util.Map;
import java.util.Objects;

/**
 * Builds the application provider graph; order matters because each provider is built from ones
 * already assigned above it.
 */
public final class AppComponent implements AppGraph {

    public mm.a_2<ArticlesViewModel> sessionProvider;

    public mm.a_2<TrackerBroadcaster> analyticsTrackerProvider;

    public mm.a_2<AdvertisementViewBuilder> serviceProvider;

    public mm.a_2<SettingsStore> settingsProvider;

    public mm.a_2<BaseNavigator> layoutProvider;

    public final ServiceHolder serviceHolder;

    public mm.a_2<LibraryRepository> libraryProvider;

    public mm.a_2<ServerApi> downloadProvider;

    public mm.a_2<ItemDownloadViewModel> notifierProvider;

    public mm.a_2<SearchViewModel> subscriptionProvider;

    public mm.a_2<ViewModelFactory> viewModelFactory;

    public mm.a_2<GeneralAppInfo> accountProvider;

    public mm.a_2<ServerApiClient> downloadManagerProvider;

    public mm.a_2<AppConfig2> networkProvider;

    public mm.a_2<AppConfig> cacheProvider;

    public mm.a_2<ServiceSubscriptionCache> clockProvider;

    public mm.a_2<DataStorageHelper> coreProvider;

    public mm.a_2<PurchaseRequestHolder> repositoryProvider;

    public mm.a_2<Map<Class<? extends ViewModel>, mm.a_2<ViewModel>>> viewModelFactories;

    public mm.a_2<ResourceHelper> storeProvider;

    public mm.a_2<AppSettings> sessionStoreProvider;

    public mm.a_2<SubscriptionSource> bookmarkProvider;

    public mm.a_2<TrialEligibilityRepository> pushProvider;

    public mm.a_2<Context> contextProvider;

    public final ArticleCache contextModule;

    public final AppModule applicationModule;

    public final ArticleCache appContextModule;

    public mm.a_2<PaymentApi> searchProvider;

    public AppComponent(AppModule source, ModuleMarker source2, ArticleCache source3, ServiceHolder source4, ArticlesModule source5, SharingRequest source6, ArticleCache source7, CatalogModule source8) {
        this.serviceHolder = source4;
        this.contextModule = source3;
        this.applicationModule = source;
        this.appContextModule = source7;
        this.analyticsTrackerProvider = new SwitchProvider(source5);
        this.serviceProvider = new SwitchProvider(source4);
        // Both providers it reads must be assigned first, since these fields would otherwise still
        // be null.
        this.sessionProvider = ArticlesViewModelFactory.create(this.analyticsTrackerProvider, this.serviceProvider);
        ProviderFactory contextFactory = (ProviderFactory) (this.contextProvider = ProviderFactory.createContextProvider(source));
        this.settingsProvider = new RadioProviderFactory(source3, contextFactory);
        this.libraryProvider = ConfigProvider.ofConfirmService(SollaViaServiceProvider.Holder.INSTANCE);
        mm.a_2 resourceProvider = ContextServiceFactory.create(source8, this.contextProvider);
        // unused read of the caching wrapper's static state
        Object uninitialized = al.b_2.c;
        // Wrapping in al.b_2 shares one instance per provider; the instanceof check avoids
        // wrapping twice.
        if (!(resourceProvider instanceof al.b_2)) {
            resourceProvider = new al.b_2<>(resourceProvider);
        }
        this.storeProvider = resourceProvider;
        this.notifierProvider = ConfigProvider.ofRepository(resourceProvider);
        // Capacity 5 matches the five view model entries added below.
        al.c_2.b_2 building = al.c_2.a(5);
        // requireNonNull fails here when a provider was not built yet, instead of at view model
        // creation.
        building.a.put(ArticlesViewModel.class, Objects.requireNonNull(this.sessionProvider, "provider"));
        building.a.put(SettingsStore.class, Objects.requireNonNull(this.settingsProvider, "provider"));
        building.a.put(LibraryRepository.class, Objects.requireNonNull(this.libraryProvider, "provider"));
        building.a.put(ItemDownloadViewModel.class, Objects.requireNonNull(this.notifierProvider, "provider"));
        NoOpProvider noOpProvider = NoOpProvider.Holder.INSTANCE;
        building.a.put(NoOpViewModel.class, noOpProvider);
        // The map is stored in viewModelFactories as well as fed into the factory provider.
        mm.a_2 provider = ConfigProvider.ofViewModelMap(this.viewModelFactories = building.a());
        if (!(provider instanceof al.b_2)) {
            provider = new al.b_2<>(provider);
        }
        this.viewModelFactory = provider;
        provider = ConfigProvider.ofCacheContext(this.contextProvider);
        if (!(provider instanceof al.b_2)) {
            provider = new al.b_2<>(provider);
        }
        this.networkProvider = provider;
        provider = ConfigProvider.ofStorageContext(this.contextProvider);
        if (!(provider instanceof al.b_2)) {
            provider = new al.b_2<>(provider);
        }
        this.cacheProvider = provider;
        provider = ProviderFactory.createEventProvider(source);
        if (!(provider instanceof al.b_2)) {
            provider = new al.b_2<>(provider);
        }
        this.accountProvider = provider;
        provider = ServiceFactory.createServiceProvider(source, this.contextProvider);
        if (!(provider instanceof al.b_2)) {
            provider = new al.b_2<>(provider);
        }
        this.downloadProvider = provider;
        // Depends on the context, account and download providers, so those must be assigned before
        // this line.
        provider = RequestFactory.createRequestProvider(source, this.contextProvider, this.accountProvider, this.downloadProvider);
        if (!(provider instanceof al.b_2)) {
            provider = new al.b_2<>(provider);
        }
        this.downloadManagerProvider = provider;
        provider = ConfigProvider.ofReaderConfig(this.downloadManagerProvider);
        if (!(provider instanceof al.b_2)) {
            provider = new al.b_2<>(provider);
        }
        this.repositoryProvider = provider;
        provider = ServiceSubscriptionCacheProvider.Holder.INSTANCE;
        if (!(provider instanceof al.b_2)) {
            provider = new al.b_2<>(provider);
        }
        this.clockProvider = provider;
        // The navigator provider is kept unwrapped, so each get() reads the field again.
        SwitchProvider navigatorProvider = (SwitchProvider) (this.layoutProvider = new SwitchProvider(source6));
        provider = CommonProviderFactory.createConfigProvider(this.contextProvider, this.cacheProvider, navigatorProvider, this.networkProvider);
        if (!(provider instanceof al.b_2)) {
            provider = new al.b_2<>(provider);
        }
        this.sessionStoreProvider = provider;
        provider = CommonProviderFactory.createSettingsProvider(this.contextProvider, this.sessionStoreProvider, this.networkProvider, this.cacheProvider);
        if (!(provider instanceof al.b_2)) {
            provider = new al.b_2<>(provider);
        }
        this.coreProvider = provider;
        provider = DependencyProvider.createReachabilityProvider(this.contextProvider, this.coreProvider, this.networkProvider, this.cacheProvider, this.clockProvider);
        if (!(provider instanceof al.b_2)) {
            provider = new al.b_2<>(provider);
        }
        this.subscriptionProvider = provider;
        // Built from subscriptionProvider, so it must follow that assignment.
        this.pushProvider = new RadioProviderFactory(source2, this.subscriptionProvider);
        provider = SubscriptionSourceProvider.Holder.INSTANCE;
        if (!(provider instanceof al.b_2)) {
            provider = new al.b_2<>(provider);
        }
        this.bookmarkProvider = provider;
        // Uses five earlier providers; moving it up would pass nulls.
        provider = DependencyProvider.createCollectionProvider(this.repositoryProvider, this.clockProvider, this.pushProvider, this.bookmarkProvider, this.cacheProvider);
        if (!(provider instanceof al.b_2)) {
            provider = new al.b_2<>(provider);
        }
        this.searchProvider = provider;
    }
}
