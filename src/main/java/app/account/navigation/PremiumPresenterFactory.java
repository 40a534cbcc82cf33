/*
 * Dependency-injection provider for PaymentViewModel that holds nine providers. On each get call
 * it pulls one value from every provider and passes them to a new view model. Nothing is cached
 * here, so each get returns a distinct PaymentViewModel; whether its dependencies are shared
 * depends on the bindings behind each provider. The static create method only forwards to the
 * constructor.
 */
package app.account.navigation;

import api.TrialEligibilityRepository;
import app.billing.BillingManager;
import app.billing2.PurchaseRequester;
import app.common.ResourceHelper;
import app.settings2.AppConfig;
import app.settings2.AppSettings;
import javax.inject.Provider;
import app.issues2.PaymentApi;
import app.issues2.PurchaseService;
import app.issues2.UserInfoModel;

public final class PremiumPresenterFactory implements Provider<PaymentViewModel> {

    /**
     * Read these fields by their held types. They follow the order of PaymentViewModel's
     * constructor: PurchaseService, PaymentApi, UserInfoModel, BillingManager,
     * TrialEligibilityRepository, AppConfig, PurchaseRequester, ResourceHelper, AppSettings.
     */
    public final Provider<PurchaseService> settingsProvider;
    public final Provider<PaymentApi> userProvider;
    public final Provider<UserInfoModel> sessionProvider;
    public final Provider<BillingManager> networkProvider;
    public final Provider<TrialEligibilityRepository> billingProvider;
    public final Provider<AppConfig> storeProvider;
    public final Provider<PurchaseRequester> analyticsProvider;
    public final Provider<ResourceHelper> resourceProvider;
    public final Provider<AppSettings> purchaseProvider;

    public PremiumPresenterFactory(Provider<PurchaseService> purchasesConfig, Provider<PaymentApi> sailthruApi, Provider<UserInfoModel> sessionProvider,
                                   Provider<BillingManager> networkProvider, Provider<TrialEligibilityRepository> billingProvider, Provider<AppConfig> storeProvider,
                                   Provider<PurchaseRequester> analyticsProvider, Provider<ResourceHelper> resourceProvider, Provider<AppSettings> purchaseProvider) {
        // Parameters are stored one-to-one into the fields in declaration order.
        this.settingsProvider = purchasesConfig;
        this.userProvider = sailthruApi;
        this.sessionProvider = sessionProvider;
        this.networkProvider = networkProvider;
        this.billingProvider = billingProvider;
        this.storeProvider = storeProvider;
        this.analyticsProvider = analyticsProvider;
        this.resourceProvider = resourceProvider;
        this.purchaseProvider = purchaseProvider;
    }

    public static PremiumPresenterFactory create(Provider<PurchaseService> purchasesConfig, Provider<PaymentApi> sailthruApi, Provider<UserInfoModel> sessionProvider,
                                                 Provider<BillingManager> provider, Provider<TrialEligibilityRepository> billingProvider, Provider<AppConfig> storeProvider,
                                                 Provider<PurchaseRequester> analyticsProvider, Provider<ResourceHelper> resourceProvider, Provider<AppSettings> purchaseProvider) {
        return new PremiumPresenterFactory(purchasesConfig, sailthruApi, sessionProvider, provider, billingProvider, storeProvider, analyticsProvider, resourceProvider, purchaseProvider);
    }


    @Override
    public PaymentViewModel get() {
        // Providers are queried in field order, so a provider that throws aborts the call before
        // the view model exists.
        return new PaymentViewModel(this.settingsProvider.get(), this.userProvider.get(), this.sessionProvider.get(), this.networkProvider.get(), this.billingProvider.get(), this.storeProvider.get(), this.analyticsProvider.get(), this.resourceProvider.get(), this.purchaseProvider.get());
    }
}
