package app.download;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;

import app.common.Result;
import io.reactivex.functions.Consumer;

/**
 * A failed subscription catalog load becomes a retryable failure in the view model's items, so
 * the status view offers a retry instead of spinning.
 */
public final class CatalogErrorConsumer implements Consumer<Throwable> {
    public final ItemDownloadViewModel viewModel;

    public CatalogErrorConsumer(ItemDownloadViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(Throwable error) {
        // A server message is shown as given; anything else is reported as a connection error.
        String message = error instanceof ResponseException ? error.getMessage() : null;
        if (message == null) {
            message = viewModel.resourcesManager.getString(R.string.error_connection);
        }
        viewModel.items.setValue(new Result.Failure<>(message, true, null, false));
    }
}
