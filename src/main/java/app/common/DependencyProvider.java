package app.common;

import android.content.Context;

import api.TrialEligibilityRepository;
import app.billing2.DownloadSource;
import app.billing2.PurchaseRequestHolder;
import app.cache.RequestCache;
import app.cache.ServiceSubscriptionCache;
import app.remote.DownloadApi;
import app.remote.PaymentApi;
import app.settings2.AppConfig;
import app.settings2.AppConfig2;
import app.sources.ChangeSource;
import app.sources.ProgressSource;
import app.sources.StatusSource;
import app.sources.SubscriptionSource;
import com.evsanor.pressreader.android.core.DataStorageHelper;

/**
 * One provider class serving three object graphs; the kind field picks which object get builds, so
 * the five providers must be passed in the order that kind expects.
 */
public final class DependencyProvider implements mm.a_2 {
    public final mm.a_2<Context> contextProvider;
    public final mm.a_2<DataStorageHelper> coreProvider;
    public final mm.a_2<AppConfig2> serviceProvider;
    public final mm.a_2<AppConfig> settingsProvider;
    public final mm.a_2<ServiceSubscriptionCache> eventProvider;
    /**
     * 0 builds a SearchViewModel, 1 a PaymentApi, any other value a DownloadApi.
     */
    public final int kind;

    public DependencyProvider(mm.a_2 provider, mm.a_2 provider2, mm.a_2 provider3, mm.a_2 provider4, mm.a_2 provider5, int kind) {
        this.kind = kind;
        this.contextProvider = provider;
        this.coreProvider = provider2;
        this.serviceProvider = provider3;
        this.settingsProvider = provider4;
        this.eventProvider = provider5;
    }

    public static DependencyProvider createReachabilityProvider(mm.a_2<Context> contextProvider, mm.a_2<DataStorageHelper> coreProvider, mm.a_2<AppConfig2> serviceProvider, mm.a_2<AppConfig> settingsProvider, mm.a_2<ServiceSubscriptionCache> eventProvider) {
        return new DependencyProvider(contextProvider, coreProvider, serviceProvider, settingsProvider, eventProvider, 0);
    }

    /**
     * Providers are stored in the Context/DataStorageHelper slots regardless of their real types;
     * get casts them back per kind.
     */
    public static DependencyProvider createCollectionProvider(mm.a_2<PurchaseRequestHolder> provider, mm.a_2<ServiceSubscriptionCache> provider2, mm.a_2<TrialEligibilityRepository> provider3, mm.a_2<SubscriptionSource> provider4, mm.a_2<AppConfig> provider5) {
        return new DependencyProvider(provider, provider2, provider3, provider4, provider5, 1);
    }

    /**
     * Same slot reuse as the collection provider; order here must match the DownloadApi
     * constructor arguments.
     */
    public static DependencyProvider createDownloadProvider(mm.a_2<DownloadSource> provider, mm.a_2<RequestCache> provider2, mm.a_2<ChangeSource> provider3, mm.a_2<ProgressSource> provider4, mm.a_2<StatusSource> provider5) {
        return new DependencyProvider(provider, provider2, provider3, provider4, provider5, 2);
    }

    @Override
    public Object get() {
        int i = this.kind;
        if (i == 0) {
            return new SearchViewModel(this.contextProvider.get(), this.coreProvider.get(), this.serviceProvider.get(), this.settingsProvider.get(), this.eventProvider.get());
        }
        // Any kind other than 0 and 1 falls through to DownloadApi, so an unknown kind never
        // fails.
        if (i != 1) {
            return new DownloadApi((DownloadSource) (Object) this.contextProvider.get(), (RequestCache) (Object) this.coreProvider.get(), (ChangeSource) (Object) this.serviceProvider.get(), (ProgressSource) (Object) this.settingsProvider.get(), (StatusSource) (Object) this.eventProvider.get());
        }
        return new PaymentApi((PurchaseRequestHolder) (Object) this.contextProvider.get(), (ServiceSubscriptionCache) (Object) this.coreProvider.get(), (TrialEligibilityRepository) (Object) this.serviceProvider.get(), (SubscriptionSource) (Object) this.settingsProvider.get(), (AppConfig) (Object) this.eventProvider.get());
    }
}
