/*
 * Routes the channel dialog's two buttons by action code: 0 finishes the dialog with code 0 and no
 * result, and any other value reloads user data for the view model's current channel ids.
 */
package app.publications.ui;

import android.view.View;

import app.viewmodel2.StringListViewModel;

public final class DialogClickListener implements View.OnClickListener {

    public final OemChannelsDialog owner;
    public final int action;

    public DialogClickListener(OemChannelsDialog owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                // Close button
                owner.finish(0, null);
                break;
            default:
                // Retry button of the loading status view
                StringListViewModel viewModel = owner.getViewModel();
                // The load is repeated with the same ids that the dialog stored in the model when
                // it first created its view.
                viewModel.loadUserData(viewModel.items);
                break;
        }
    }
}
