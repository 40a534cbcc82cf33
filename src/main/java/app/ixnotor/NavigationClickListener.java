/*
 * Handles the two clicks IxnotorFragment wires up, choosing its behaviour from the action code
 * given at construction.
 */
package app.ixnotor;

import android.view.View;

import com.bluelinelabs.conductor.Router;

import app.download.ItemDownloadViewModel;

// Action 0 handles the toolbar navigation button, any other action reloads from the status view button.
public final class NavigationClickListener implements View.OnClickListener {
    public final int action;
    public final IxnotorFragment fragment;

    public NavigationClickListener(IxnotorFragment ixnotorFragment, int i) {
        this.action = i;
        this.fragment = ixnotorFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                Router router = this.fragment.getRouter();
                if (router != null) {
                    // When the controller has no router, the click does nothing.
                    router.handleBack();
                }
                break;
            default:
                IxnotorFragment ixnotorFragment = this.fragment;
                ItemDownloadViewModel itemDownloadViewModel = ixnotorFragment.viewModel;
                // The view model is read at click time, so onCreateView must have set it first.
                itemDownloadViewModel.fetchCatalog();
                return;
        }
    }
}
