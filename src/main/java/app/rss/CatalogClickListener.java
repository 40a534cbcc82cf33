/*
 * Click handler for the collection screen whose mode picks the action: 0 resets the view model's
 * message to Idle and reloads the collection, 1 opens the collections dialog for the clicked view,
 * and any other mode pops the current controller off its router.
 */
package app.rss;

import android.view.View;

import com.bluelinelabs.conductor.Controller;

import app.common.Result;

import app.collection.CollectionViewModel;

public final class CatalogClickListener implements View.OnClickListener {
    public final int mode;

    public final CollectionController controller;

    public CatalogClickListener(final CollectionController collectionController, final int mode) {
        this.mode = mode;
        this.controller = collectionController;
    }

    @Override
    public void onClick(final View view) {

        switch (this.mode) {
            case 0:
                final CollectionController collectionController4 = this.controller;
                final CollectionViewModel collectionViewModel3 = collectionController4.viewModel;
                // The message is set to Idle before the reload is started, so the earlier result
                // is cleared first.
                collectionViewModel3.messageLiveData.setValue(new Result.Idle());
                collectionViewModel3.loadCollection();
                return;
            case 1:
                final CollectionController collectionController3 = this.controller;
                collectionController3.showCollectionsDialog(view);
                return;
            default:
                final Controller collectionController4_X = this.controller;
                collectionController4_X.getRouter().popCurrentController();
                return;

        }
    }
}
