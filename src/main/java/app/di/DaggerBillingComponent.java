package app.di;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Provider;

import app.analytics.TrackerBroadcaster;
import app.common.ResourceHelper;
import app.issues2.UserInfoModel;
import app.mapping.BillingViewModel;
import app.mapping.SubscriptionViewModel;
import app.mapping.SwitchProvider;

/**
 * The billing graph built from the application's providers: the user profile store (which also
 * answers the billing info), the analytics tracker and the resources. Both view models are made
 * anew for each screen's store by one shared factory.
 */
public final class DaggerBillingComponent implements BillingComponent {
    public final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public DaggerBillingComponent(Provider<UserInfoModel> repositoryProvider, Provider<TrackerBroadcaster> trackerProvider,
                                  Provider<ResourceHelper> resourcesProvider) {
        Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModels = new LinkedHashMap<>();
        viewModels.put(BillingViewModel.class, (Provider) new SwitchProvider(repositoryProvider, trackerProvider, 0));
        viewModels.put(SubscriptionViewModel.class, (Provider) new SwitchProvider(repositoryProvider, resourcesProvider, 1));
        final ViewModelFactory factory = new ViewModelFactory(viewModels);
        this.viewModelFactoryProvider = () -> factory;
    }
}
