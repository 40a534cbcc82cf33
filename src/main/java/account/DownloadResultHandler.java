package account;

import app.download.ItemDownloadViewModel;
import model.SubscriptionRecord;

import io.reactivex.functions.Action;

/**
 * Runs when the action on a subscription row has finished: loading ends and the subscription list
 * is loaded again, so the row shows the new state.
 */
public final class DownloadResultHandler implements Action {
    public final ItemDownloadViewModel viewModel;
    public final SubscriptionRecord item;

    public DownloadResultHandler(ItemDownloadViewModel viewModel, SubscriptionRecord item) {
        this.viewModel = viewModel;
        this.item = item;
    }

    @Override
    public void run() {
        viewModel.loading.setValue(false);
        viewModel.fetchCatalog();
    }
}
