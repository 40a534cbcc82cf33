/*
 * Provider whose get builds one of five objects, chosen by variant, from four provider slots that
 * are reinterpreted for each variant through casts. ofCore fills the slots for variant 0, which
 * builds DataStorageHelper. ofServices reorders its arguments into the slots that variant 2 reads,
 * which builds AppSettings. Other variants come straight from the constructor. get constructs a
 * new object on every call. Variant 2 alone wraps one slot in DoubleCheck.lazy instead of calling
 * it.
 */
package app.common;

import dagger.internal.DoubleCheck;
import dagger.Lazy;
import javax.inject.Provider;

import android.content.Context;

import app.account2.AccountSettings;
import app.bookcatalog.BookRepository;
import app.navigation.BaseNavigator;
import app.publications3.SearchViewModel;
import app.search.SearchResultsViewModel;
import app.settings2.AppConfig;
import app.settings2.AppConfig2;
import app.settings2.AppSettings;
import com.evsanor.pressreader.android.core.DataStorageHelper;
import com.evsanor.pressreader.android.core.auth.DeviceAuthorizationManager;
import mirovik.MirovikService;
import mirovik.LocationProvider;

public final class ServiceFactory implements Provider {
    /**
     * Values 0 to 3 pick their own case, and any other value builds SearchResultsViewModel.
     */
    public final int variant;
    /**
     * The declared element types fit variant 0 only. Other variants store different providers in
     * these slots, and get casts each result to the type that variant needs.
     */
    public final Provider<Context> contextProvider;
    public final Provider<AppSettings> secondProvider;
    public final Provider<AppConfig2> thirdProvider;
    public final Provider<AppConfig> fourthProvider;

    public ServiceFactory(Provider contextProvider, Provider secondProvider, Provider thirdProvider, Provider fourthProvider, int variant) {
        this.variant = variant;
        this.contextProvider = contextProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
    }

    public static ServiceFactory ofCore(Provider<Context> contextProvider, Provider<AppSettings> appSettingsProvider, Provider<AppConfig2> appConfig2Provider, Provider<AppConfig> appConfigProvider) {
        return new ServiceFactory(contextProvider, appSettingsProvider, appConfig2Provider, appConfigProvider, 0);
    }

    public static ServiceFactory ofServices(Provider<Context> contextProvider, Provider<AppConfig> appConfigProvider, Provider<BaseNavigator> baseNavigatorProvider, Provider<AppConfig2> appConfig2Provider) {
        // Slot order differs from the parameter order: AppConfig goes to the second slot,
        // BaseNavigator to the third and AppConfig2 to the fourth, which matches what case 2
        // reads.
        return new ServiceFactory(contextProvider, appConfigProvider, baseNavigatorProvider, appConfig2Provider, 2);
    }

    @Override
    public Object get() {
        switch (this.variant) {
            case 0: {
                Context context = this.contextProvider.get();
                AppSettings appSettings = this.secondProvider.get();
                AppConfig2 appConfig2 = this.thirdProvider.get();
                AppConfig appConfig = this.fourthProvider.get();
                return new DataStorageHelper(context, appSettings, appConfig2, appConfig);
            }
            case 1: {
                // The double casts are unchecked until runtime. A provider of the wrong type fails
                // here with a ClassCastException.
                AppSettings appSettings = (AppSettings) (Object) this.contextProvider.get();
                AppConfig2 appConfig2 = (AppConfig2) (Object) this.secondProvider.get();
                // The fully qualified name picks the app.common type. An unqualified
                // SearchViewModel in this file means the imported app.publications3 one.
                app.common.SearchViewModel accountRepository = (app.common.SearchViewModel) (Object) this.thirdProvider.get();
                AccountSettings accountSettings = (AccountSettings) (Object) this.fourthProvider.get();
                return new DeviceAuthorizationManager(appSettings, appConfig2, accountRepository, accountSettings);
            }
            case 2: {
                Context context = this.contextProvider.get();
                AppConfig appConfig = (AppConfig) (Object) this.secondProvider.get();
                // This provider is never called here. It goes through DoubleCheck.lazy before reaching
                // AppSettings.
                Lazy lazy = DoubleCheck.lazy(this.thirdProvider);
                AppConfig2 appConfig2 = (AppConfig2) (Object) this.fourthProvider.get();
                return new AppSettings(context, appConfig, lazy, appConfig2);
            }
            case 3: {
                ReachabilityManager reachabilityManager = (ReachabilityManager) (Object) this.contextProvider.get();
                AppSettings mirovikSettings = (AppSettings) (Object) this.secondProvider.get();
                AppConfig appConfig = (AppConfig) (Object) this.thirdProvider.get();
                LocationProvider locationProvider = (LocationProvider) (Object) this.fourthProvider.get();
                return new MirovikService(reachabilityManager, mirovikSettings, appConfig, locationProvider);
            }
            default: {
                // This is the imported app.publications3 SearchViewModel, unlike the app.common
                // one in case 1.
                SearchViewModel searchViewModel = (SearchViewModel) (Object) this.contextProvider.get();
                BookRepository bookRepository = (BookRepository) (Object) this.secondProvider.get();
                AppConfig appConfig = (AppConfig) (Object) this.thirdProvider.get();
                ResourceHelper resourceHelper = (ResourceHelper) (Object) this.fourthProvider.get();
                return new SearchResultsViewModel(searchViewModel, bookRepository, appConfig, resourceHelper);
            }
        }
    }

}
