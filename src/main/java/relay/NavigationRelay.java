package relay;

import androidx.lifecycle.Observer;

import app.account.navigation.NavigationEvent;
import app.catalog3.BundlesViewModel;

/** Passes the payment view model's navigation events on to the bundles view model's. */
public final class NavigationRelay implements Observer<NavigationEvent> {
    public final BundlesViewModel viewModel;

    public NavigationRelay(BundlesViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(NavigationEvent event) {
        viewModel.navigationEvents.setValue(event);
    }
}
