/*
 * Builds a graph of javax.inject Providers in the constructor from the passed modules and exposes
 * each one as a public field for other code to read. The constructor wires them in dependency
 * order. The context provider comes first, then the radio, service-manager and tracker providers
 * that feed the player view-model source. After that it builds the view-model map and factory, the
 * app info, the server config, the API client, the config holder and finally the radio repository.
 * From the view-model factory onward each provider is wrapped in DoubleCheck, so every get()
 * returns one memoized instance; the earlier providers and the map provider are left unwrapped.
 */
package app.di2;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import app.common.SearchViewModel;
import app.config.ConfigHolder;
import app.di.AppModule;
import app.di.ProviderFactory;
import app.di.RepositoryFactory;
import app.di.RequestFactory;
import app.di.ServiceFactory;
import app.di.SwitchProvider;
import app.di.ViewModelFactory;
import app.info.GeneralAppInfo;
import app.network.ServerConfig;
import app.network.ServerApiClient;
import app.player.MediaBrowserController;
import app.radio2.RadioProviderFactory;
import app.readingmap.PageViewTracker;
import player.viewmodel.PlayerViewModel;
import radio.NewspaperRadioRepository;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;

import java.util.Map;
import java.util.Objects;

import javax.inject.Provider;

import app.catalog.CatalogModule;

import app.modules.ArticleCache;

public final class AppComponent implements Defaults {
    public Provider<PlayerViewModel> viewModelSourceProvider;
    /**
     * Map provider with a single entry, PlayerViewModel.class mapped to viewModelSourceProvider;
     * the view-model factory is built from it.
     */
    public Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelMapProvider;
    public Provider<Context> contextProvider;
    public Provider<SearchViewModel> serviceManagerProvider;
    public Provider<GeneralAppInfo> dataProvider;
    public Provider<ConfigHolder> cacheProvider;
    public Provider<NewspaperRadioRepository> schedulerProvider;
    public Provider<ViewModelFactory> viewModelFactoryProvider;
    public Provider<ServerConfig> repositoryProvider;

    public Provider<MediaBrowserController> networkProvider;
    public Provider<PageViewTracker> radioProvider;

    public Provider<ServerApiClient> downloaderProvider;

    public AppComponent(AppDiModule providerModule, AppModule appModule, CatalogModule holder, ArticleCache
            cache, app.injection.Extras builder) {

        this.contextProvider = ProviderFactory.createContextProvider(appModule);

        this.networkProvider = new RadioProviderFactory(providerModule, contextProvider);

        // kind 1 makes ServiceProvider.get() return the service manager, and kind 0 makes it build
        // a new PageViewTracker on each call.
        serviceManagerProvider = new ServiceProvider(providerModule, 1);
        radioProvider = new ServiceProvider(providerModule, 0);

        // Must run after networkProvider, serviceManagerProvider and radioProvider are assigned,
        // because their current field values are passed in; moving it earlier would pass nulls.
        this.viewModelSourceProvider = new app.catalog.db.ServiceFactory(networkProvider,
                serviceManagerProvider, radioProvider, 8);


        // The builder is sized for exactly one entry, matching the single put below.
        MapProviderFactory.Builder viewModelMapProviderBuilder = MapProviderFactory.builder(1);
        // Fails at construction with the message "provider" if the source provider were null,
        // instead of failing later on lookup.
        Objects.requireNonNull(viewModelSourceProvider, "provider");
        viewModelMapProviderBuilder.put(PlayerViewModel.class, viewModelSourceProvider);
        this.viewModelMapProvider = viewModelMapProviderBuilder.build();

        Provider viewModelFactoryProviderTemp =
                app.analytics.ServiceProvider.ofViewModelMap(viewModelMapProvider);

        // DoubleCheck.provider memoizes the first get() result; the instanceof test avoids
        // wrapping a provider that already caches.
        this.viewModelFactoryProvider =
                !(viewModelFactoryProviderTemp instanceof DoubleCheck)
                ? DoubleCheck.provider(viewModelFactoryProviderTemp)
                : viewModelFactoryProviderTemp;

        Provider<GeneralAppInfo> dataProviderTemp = ProviderFactory.createEventProvider(appModule);

        this.dataProvider = !(dataProviderTemp instanceof DoubleCheck) ?
                DoubleCheck.provider(dataProviderTemp) : dataProviderTemp;

        Provider<ServerConfig> repositoryProviderTemp =
                ServiceFactory.createServiceProvider(appModule, this.contextProvider);

        // The condition is inverted compared with the lines above, but the outcome is the same:
        // wrap only when not already a DoubleCheck.
        this.repositoryProvider = repositoryProviderTemp instanceof DoubleCheck ?
                repositoryProviderTemp : DoubleCheck.provider(repositoryProviderTemp);

        // downloaderProvider
        Provider<ServerApiClient> downloaderProviderTemp = RequestFactory
                .createRequestProvider(appModule, contextProvider, dataProvider,
                        repositoryProvider);

        // Built after dataProvider and repositoryProvider are wrapped, so the API client receives
        // the single shared GeneralAppInfo and ServerConfig instances.
        this.downloaderProvider = !(downloaderProviderTemp instanceof DoubleCheck) ?
                DoubleCheck.provider(downloaderProviderTemp) : downloaderProviderTemp;

        // cacheProvider
        Provider<ConfigHolder> cacheProviderTemp = new SwitchProvider(holder);

        // The config holder provider is derived from the CatalogModule alone and cached like the
        // others.
        cacheProvider = cacheProviderTemp instanceof DoubleCheck ?
                cacheProviderTemp : DoubleCheck.provider(cacheProviderTemp);

        // schedulerProvider
        // cache - ArticleCache
        Provider<NewspaperRadioRepository> schedulerProviderTemp =
                new RepositoryFactory(cache, downloaderProvider, cacheProvider);

        // Depends on the cached downloader and config holder, which is why it is the last provider
        // assigned.
        this.schedulerProvider = schedulerProviderTemp instanceof DoubleCheck ?
                schedulerProviderTemp : DoubleCheck.provider(schedulerProviderTemp);
    }
}
