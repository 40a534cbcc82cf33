package orders;

import com.evsanor.pressreader.android.core.Service;

import app.catalog3.BundlesViewModel;
import app.events2.ServicePair;
import io.reactivex.functions.Predicate;

/**
 * Lets through the service changes that concern the payment options: a new current service, and,
 * when the options are for an issue of a given service, only that service.
 */
public final class BundleEventFilter implements Predicate<ServicePair> {
    public final BundlesViewModel.BundlePaymentOptions options;

    public BundleEventFilter(BundlesViewModel.BundlePaymentOptions options) {
        this.options = options;
    }

    @Override
    public boolean test(ServicePair pair) {
        Service current = pair.first;
        if (current == null) {
            return false;
        }
        Service issueService = options.getGetIssueResponse() != null ? options.getGetIssueResponse().service : null;
        return issueService == null || issueService.getName() == null || issueService.getName().equals(current.getName());
    }
}
