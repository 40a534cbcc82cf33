/*
 * A javax.inject Provider that builds one of three types on each get(), chosen by kind. The three
 * static factories fix the kind and pass five providers into the same five slots, whose field
 * names fit only the first case. get() pulls a fresh value from each slot provider in slot order
 * and passes them straight to the chosen constructor, so every call makes a new object.
 */
package app.common;

import javax.inject.Provider;

import android.content.Context;

import api.TrialEligibilityRepository;
import app.billing2.DownloadSource;
import app.billing2.PurchaseRequestHolder;
import app.cache.RequestCache;
import app.cache.ServiceSubscriptionCache;
import app.issues2.UserInfoModel;
import app.issues2.PaymentApi;
import app.settings2.AppConfig;
import app.settings2.AppConfig2;
import app.account3.ChangeSource;
import app.account3.ProgressSource;
import app.account3.StatusSource;
import app.account3.SubscriptionSource;
import com.evsanor.pressreader.android.core.DataStorageHelper;

public final class DependencyProvider implements Provider {
    /**
     * What the five slots hold depends on kind: the declared generic types hold only for kind 0,
     * and the other kinds read the slots through casts.
     */
    public final Provider<Context> contextProvider;
    public final Provider<DataStorageHelper> coreProvider;
    public final Provider<AppConfig2> serviceProvider;
    public final Provider<AppConfig> settingsProvider;
    public final Provider<ServiceSubscriptionCache> eventProvider;
    /**
     * 0 builds a SearchViewModel, 1 a PaymentApi, any other value a UserInfoModel.
     */
    public final int kind;

    public DependencyProvider(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, int kind) {
        this.kind = kind;
        this.contextProvider = provider;
        this.coreProvider = provider2;
        this.serviceProvider = provider3;
        this.settingsProvider = provider4;
        this.eventProvider = provider5;
    }

    /**
     * Builds a kind 0 provider; its slots feed the SearchViewModel constructor in this order.
     */
    public static DependencyProvider createReachabilityProvider(Provider<Context> contextProvider, Provider<DataStorageHelper> coreProvider, Provider<AppConfig2> serviceProvider, Provider<AppConfig> settingsProvider, Provider<ServiceSubscriptionCache> eventProvider) {
        return new DependencyProvider(contextProvider, coreProvider, serviceProvider, settingsProvider, eventProvider, 0);
    }

    /**
     * Builds a kind 1 provider; the argument order must match the PaymentApi constructor, because
     * get() passes the slots straight through.
     */
    public static DependencyProvider createCollectionProvider(Provider<PurchaseRequestHolder> provider, Provider<ServiceSubscriptionCache> provider2, Provider<TrialEligibilityRepository> provider3, Provider<SubscriptionSource> provider4, Provider<AppConfig> provider5) {
        return new DependencyProvider(provider, provider2, provider3, provider4, provider5, 1);
    }

    /**
     * Same slot reuse as the collection provider; order here must match the UserInfoModel
     * constructor arguments.
     */
    public static DependencyProvider createDownloadProvider(Provider<DownloadSource> provider, Provider<RequestCache> provider2, Provider<ChangeSource> provider3, Provider<ProgressSource> provider4, Provider<StatusSource> provider5) {
        return new DependencyProvider(provider, provider2, provider3, provider4, provider5, 2);
    }

    @Override
    public Object get() {
        int i = this.kind;
        if (i == 0) {
            return new SearchViewModel(this.contextProvider.get(), this.coreProvider.get(), this.serviceProvider.get(), this.settingsProvider.get(), this.eventProvider.get());
        }
        // Any kind other than 0 and 1 falls through to UserInfoModel, so an unknown kind never
        // fails.
        if (i != 1) {
            // The casts through Object compile because the slots are generically typed. A provider
            // of the wrong type in a slot fails with ClassCastException only here, when get()
            // runs.
            return new UserInfoModel((DownloadSource) (Object) this.contextProvider.get(), (RequestCache) (Object) this.coreProvider.get(), (ChangeSource) (Object) this.serviceProvider.get(), (ProgressSource) (Object) this.settingsProvider.get(), (StatusSource) (Object) this.eventProvider.get());
        }
        return new PaymentApi((PurchaseRequestHolder) (Object) this.contextProvider.get(), (ServiceSubscriptionCache) (Object) this.coreProvider.get(), (TrialEligibilityRepository) (Object) this.serviceProvider.get(), (SubscriptionSource) (Object) this.settingsProvider.get(), (AppConfig) (Object) this.eventProvider.get());
    }
}
