package tasks;

import app.catalog.PublicationsViewModel;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

/**
 * Retry of a failed subscribe or unsubscribe: the selection was already restored, so toggling the
 * newspaper again repeats the same change.
 */
public final class RetryAction implements Runnable {
    public final PublicationsViewModel viewModel;
    public final boolean reload;
    public final CatalogItem newspaper;

    public RetryAction(PublicationsViewModel viewModel, boolean reload, CatalogItem newspaper) {
        this.viewModel = viewModel;
        this.reload = reload;
        this.newspaper = newspaper;
    }

    @Override
    public void run() {
        viewModel.toggleSubscription(reload, newspaper);
    }
}
