package app.dispatch2;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;

import app.common.Result;
import app.download.ItemDownloadViewModel;
import io.reactivex.functions.Consumer;

/**
 * One callback class for several owners; the constructor fixes the kind and the owner, and
 * accept casts the owner back to the type that constructor took.
 */
public final class TaskRouter implements Consumer<Object> {
    public final int kind;
    public final Object owner;

    /**
     * Kind 0: a failed subscription catalog load becomes a retryable failure in the view model's
     * items, so the status view offers a retry instead of spinning.
     */
    public TaskRouter(ItemDownloadViewModel viewModel) {
        this.kind = 0;
        this.owner = viewModel;
    }

    @Override
    public void accept(Object value) {
        switch (kind) {
            default: {
                ItemDownloadViewModel viewModel = (ItemDownloadViewModel) owner;
                Throwable error = (Throwable) value;
                // A server message is shown as given; anything else is reported as a connection
                // error.
                String message = error instanceof ResponseException ? error.getMessage() : null;
                if (message == null) {
                    message = viewModel.resourcesManager.getString(R.string.error_connection);
                }
                viewModel.items.setValue(new Result.Failure<>(message, true, null, false));
            }
        }
    }
}
