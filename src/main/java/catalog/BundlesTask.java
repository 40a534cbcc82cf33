package catalog;

import com.evsanor.pressreader.android.core.Service;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import app.catalog3.BundlesViewModel;
import app.di.AppComponent4;
import io.reactivex.functions.Consumer;

/**
 * The first load of the payment options' bundles: kind 1 finds the service they are sold for
 * (the current one; none gives an empty list), kind 0 loads the bundles of each service found.
 */
public final class BundlesTask implements Callable<List<Service>>, Consumer<List<Service>> {
    public final BundlesViewModel viewModel;
    public final int kind;

    public BundlesTask(BundlesViewModel viewModel, int kind) {
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public List<Service> call() {
        Service service = AppComponent4.getInstance().getHistoryManager().getCurrentService();
        return service != null ? Collections.singletonList(service) : Collections.<Service>emptyList();
    }

    @Override
    public void accept(List<Service> services) {
        for (Service service : services) {
            viewModel.loadBundles(service);
        }
    }
}
