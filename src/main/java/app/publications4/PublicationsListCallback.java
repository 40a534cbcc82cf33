/*
 * Loads more of the publications list when the user nears its end. A pending restore comes first:
 * its key is restored and cleared, and no page is loaded in that call. Otherwise the next page is
 * loaded only when the view model reports one and has a pending request.
 */
package app.publications4;

import app.search.PublicationsListViewModel;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.publications.view.PublicationsListView;
import kotlin.Pair;

public final class PublicationsListCallback implements PublicationsListView.ViewListener {

    public final PublicationsListController host;

    public PublicationsListCallback(PublicationsListController host) {
        this.host = host;
    }

    @Override
    public void onNearEnd(PublicationsListView view) {

        PublicationsListViewModel viewModel = this.host.viewModel;
        if (viewModel == null) {
            // viewModel is a late-initialized property, so reaching the list end before it is set
            // throws.
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }

        if (viewModel.isPendingRestore()) {
            String key = viewModel.pendingRestoreKey;
            if (key != null) {
                viewModel.restore(key);
                // With the key cleared, the next near-end call loads pages instead of restoring
                // again.
                viewModel.pendingRestoreKey = null;
                return;
            }
        }

        if (viewModel.hasNextPage()) {
            Pair<Service, String> pendingRequest = viewModel.getPendingRequest();
            if (pendingRequest != null) {
                viewModel.loader.load(pendingRequest);
            }
        }
    }
}
