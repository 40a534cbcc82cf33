/*
 * Builds a smaller provider graph whose end product is a NewspaperRadioRepository provider. The
 * constructor creates providers in dependency order: first the context, then storage config, app
 * info and server config. Next come the API client built from those, then a ConfigHolder provider,
 * and finally the repository, which combines the API client and the ConfigHolder. Every provider
 * except the context one is wrapped in DoubleCheck, so each yields a single instance for this
 * component's lifetime.
 */
package app.di;

import dagger.internal.DoubleCheck;
import javax.inject.Provider;

import android.content.Context;

import app.analytics.ServiceProvider;
import app.articles.ArticlesModule;
import app.catalog.CatalogModule;
import app.config.ConfigHolder;
import app.info.GeneralAppInfo;
import app.modules.ArticleCache;
import app.network.ServerConfig;
import app.network.ServerApiClient;
import app.settings2.AppConfig;

import radio.NewspaperRadioRepository;

public final class ViewComponent implements BootstrapFlags {

    public Provider<GeneralAppInfo> accountProvider;

    public final ServiceHolder serviceHolder;

    public Provider<ConfigHolder> newspaperProvider;

    public Provider<ServerConfig> downloadProvider;

    public Provider<ServerApiClient> downloadManagerProvider;

    public final ArticlesModule appModule;

    public Provider<NewspaperRadioRepository> viewModelProvider;

    public Provider<AppConfig> cacheProvider;

    public Provider<Context> contextProvider;

    public ViewComponent(ServiceHolder source, ArticlesModule source2, AppModule source3, ArticleCache source4, CatalogModule source5) {
        this.appModule = source2;
        this.serviceHolder = source;
        // Created first and left unwrapped; the storage, app info, server and request providers
        // below all take it.
        this.contextProvider = ProviderFactory.createContextProvider(source3);
        Provider provider = ServiceProvider.ofStorageContext(this.contextProvider);
        if (!(provider instanceof DoubleCheck)) {
            provider = DoubleCheck.provider(provider);
        }
        this.cacheProvider = provider;
        provider = ProviderFactory.createEventProvider(source3);
        if (!(provider instanceof DoubleCheck)) {
            provider = DoubleCheck.provider(provider);
        }
        this.accountProvider = provider;
        provider = ServiceFactory.createServiceProvider(source3, this.contextProvider);
        if (!(provider instanceof DoubleCheck)) {
            provider = DoubleCheck.provider(provider);
        }
        this.downloadProvider = provider;
        // RequestFactory receives accountProvider and downloadProvider as arguments, so both must
        // be assigned before this call.
        provider = RequestFactory.createRequestProvider(source3, this.contextProvider, this.accountProvider, this.downloadProvider);
        if (!(provider instanceof DoubleCheck)) {
            provider = DoubleCheck.provider(provider);
        }
        this.downloadManagerProvider = provider;
        // SwitchProvider built from a CatalogModule uses index 3, so get() builds a ConfigHolder
        // over the global catalog manager; DoubleCheck makes that happen only once.
        provider = new SwitchProvider(source5);
        if (!(provider instanceof DoubleCheck)) {
            provider = DoubleCheck.provider(provider);
        }
        this.newspaperProvider = provider;
        // The repository provider takes the memoized API client and ConfigHolder providers, so it
        // shares their single instances.
        provider = new RepositoryFactory(source4, this.downloadManagerProvider, this.newspaperProvider);
        if (!(provider instanceof DoubleCheck)) {
            provider = DoubleCheck.provider(provider);
        }
        this.viewModelProvider = provider;
    }
}
