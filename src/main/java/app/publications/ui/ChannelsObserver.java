package app.publications.ui;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.view.LoadingStatusView;

import java.util.ArrayList;
import java.util.List;

import app.channels.ChannelsItemView;
import app.common.Result;
import channels.ChannelsAdapter;

/**
 * Shows the channels dialog's load state: the loading status view follows the result, and the
 * list shows one row per loaded channel, in the order loaded.
 */
public final class ChannelsObserver implements Observer<Result<List<CatalogItem>>> {

    public final OemChannelsDialog dialog;
    /** Which screen the observer serves; the channels dialog passes 0. */
    public final int kind;

    public ChannelsObserver(OemChannelsDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onChanged(Result<List<CatalogItem>> result) {
        // StringListViewModel's states: Success while the channels load, Loading once they are
        // loaded (as ScreenUtils.isLoaded reads it), Failure with a retry button when retryable.
        LoadingStatusView status = dialog.loadingStatusView;
        if (status != null) {
            if (result instanceof Result.Success) {
                status.showProgress(null);
            } else if (result instanceof Result.Failure) {
                Result.Failure<List<CatalogItem>> failure = (Result.Failure<List<CatalogItem>>) result;
                String message = failure.getMessage().isEmpty() ? status.getContext().getString(R.string.error_connection) : failure.getMessage();
                status.showMessage(message, failure.getRetryable());
            } else {
                status.hide();
            }
        }
        RecyclerView list = dialog.channelsList;
        List<CatalogItem> channels = result != null ? result.valueOrNull() : null;
        if (list == null || channels == null) {
            return;
        }
        List<ChannelsItemView<?>> rows = new ArrayList<>(channels.size());
        for (CatalogItem channel : channels) {
            ChannelsItemView.CatalogItemView row = new ChannelsItemView.CatalogItemView();
            row.value = channel;
            row.setPosition(rows.size());
            rows.add(row);
        }
        ChannelsAdapter adapter;
        if (list.getAdapter() instanceof ChannelsAdapter) {
            adapter = (ChannelsAdapter) list.getAdapter();
        } else {
            adapter = new ChannelsAdapter();
            list.setAdapter(adapter);
        }
        adapter.setItems(rows);
    }
}
