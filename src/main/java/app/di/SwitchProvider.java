/*
 * One Provider class serves five bindings. Each constructor overload records its module together
 * with a fixed index, and get() switches on that index to produce the value. Index 0 returns the
 * ServiceHolder's builder, 1 the SessionHolder's navigator, 2 a new SubscriptionSource, 3 a new
 * ConfigHolder over the global catalog manager, and 4 the global networkMonitor tracker. Nothing
 * is cached here; results are memoized only where a caller wraps the provider in DoubleCheck.
 */
package app.di;

import kotlin.jvm.internal.Intrinsics;

import javax.inject.Provider;

import app.ads.AdvertisementViewBuilder;
import app.analytics.TrackerBroadcaster;
import app.articles.ArticlesModule;
import app.catalog.CatalogModule;
import app.catalog.db.NewspaperDao;
import app.config.ConfigHolder;
import app.modules.ArticleCache;
import app.navigation.BaseNavigator;
import app.account3.SubscriptionSource;

import java.util.Objects;

public final class SwitchProvider implements Provider {

    /**
     * A null service throws a NullPointerException with the given message, so an unset holder
     * fails at the first get() instead of passing null on.
     */
    public static AdvertisementViewBuilder provideService(ServiceHolder module) {
        AdvertisementViewBuilder provideService = module.service;
        Objects.requireNonNull(provideService, "Cannot return null from a non-@Nullable @Provides method");
        return provideService;
    }

    public final int index;

    public final Object source;

    public SwitchProvider(ServiceHolder module) {
        this.index = 0;
        this.source = module;
    }

    public SwitchProvider(SessionHolder module) {
        this.index = 1;
        this.source = module;
    }

    public SwitchProvider(ArticleCache module) {
        this.index = 2;
        this.source = module;
    }

    public SwitchProvider(CatalogModule source) {
        this.index = 3;
        this.source = source;
    }

    public SwitchProvider(ArticlesModule source) {
        this.index = 4;
        this.source = source;
    }

    @Override
    public Object get() {
        switch (index) {
            case 0:
                return provideService((ServiceHolder)source);
            case 1:
                BaseNavigator navigator = ((SessionHolder)source).navigator;
                Intrinsics.checkNotNull(navigator);
                return navigator;
            case 2:
                ((ArticleCache)source).getClass();
                SubscriptionSource defaultSubscriptionSource = new SubscriptionSource();
                return defaultSubscriptionSource;
            case 3:
                ((CatalogModule)source).getClass();
                // Cases 3 and 4 read from AppComponent4's global instance, which must be
                // initialized before get(); a null value throws with the quoted expression text.
                NewspaperDao value3 = AppComponent4.getInstance().getCatalogManager();
                Intrinsics.checkNotNullExpressionValue(value3, "getInstance().catalogManager");
                return new ConfigHolder(value3);
            default:
                ((ArticlesModule)source).getClass();
                TrackerBroadcaster value4 = AppComponent4.getInstance().networkMonitor;
                Intrinsics.checkNotNullExpressionValue(value4, "getInstance().networkMonitor");
                return value4;
        }
    }
}
