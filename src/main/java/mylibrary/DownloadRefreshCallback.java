/*
 * On each connectivity change, rebuilds the view model's group item and recomputes its download
 * state; the activity goes to the parent hub.
 */
package mylibrary;

import app.issue.LibraryEventHub;
import app.gallery.IdleTimeoutActivity;

public final class DownloadRefreshCallback extends LibraryEventHub {
    public final NewspaperItemViewModel viewModel;

    public DownloadRefreshCallback(NewspaperItemViewModel viewModel, IdleTimeoutActivity activity) {
        super(activity);
        this.viewModel = viewModel;
    }

    @Override
    public void onConnectionChanged(boolean connected) {
        viewModel.refreshGroup();
        viewModel.updateDownloadState();
    }
}
