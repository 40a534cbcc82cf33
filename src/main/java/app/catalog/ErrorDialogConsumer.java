/*
 * Handles an error from a selection change on a newspaper in a PublicationsViewModel, receiving
 * the Throwable as an RxJava Consumer. If the view model is not cleared, it sets the local
 * selection to match addToList, passes the item through openNewspaper and refreshes the toolbar.
 * It then emits an error dialog event. The dialog's retry button carries a RetryAction built from
 * the same view model, item and reload flag, and its cancel button has no action.
 */
package app.catalog;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import com.bdfm.bdmag.android.R;

import app.common.ErrorAction;
import app.common.ErrorEvent;

import tasks.RetryAction;

import io.reactivex.functions.Consumer;

public final class ErrorDialogConsumer implements Consumer {
  public final PublicationsViewModel presenter;
  public final CatalogItem newspaper;
  public final boolean addToList;
  public final boolean reload;

  @Override
  public final void accept(Object obj) {
    PublicationsViewModel publicationsViewModel = presenter;
    CatalogItem catalogItem = newspaper;
    boolean add = addToList;
    boolean shouldReload = reload;
    Throwable throwable = (Throwable)obj;

    // Once isCleared is set, nothing happens, so an error that arrives after clearing changes no
    // selection and shows no dialog.
    if (!publicationsViewModel.isCleared) {
      if (throwable != null)
        throwable.printStackTrace();

      // With addToList true the item is added to selectedNewspapers, otherwise removed; a
      // duplicate add or a missing remove is left to the collection's own rules.
      if (add)
        publicationsViewModel.selectedNewspapers.add(catalogItem);
      else
        publicationsViewModel.selectedNewspapers.remove(catalogItem);

      
      // Setting the item and then null makes this a one-shot signal: observers see the item once,
      // and one that observes later finds null instead of a replay.
      publicationsViewModel.openNewspaper.setValue(catalogItem);
      publicationsViewModel.openNewspaper.setValue(null);
      publicationsViewModel.updateToolbarState();

      // The retry action gets the same view model, reload flag and item, so retry works on the
      // newspaper that failed.
      RetryAction retryAction = new RetryAction(publicationsViewModel, shouldReload, catalogItem);
      int n = R.string.error_dialog_title;

      String title = publicationsViewModel.resources.getString(n);

      n = R.string.error_contacting_server;
      String message = publicationsViewModel.resources.getString(n);

      n = R.string.btn_retry;
      String retryLabel = publicationsViewModel.resources.getString(n);

      n = R.string.btn_cancel;
      String cancelLabel = publicationsViewModel.resources.getString(n);


      ErrorAction errorAction = new ErrorAction(retryLabel, retryAction);
      ErrorAction cancelAction = new ErrorAction(cancelLabel, null);

      ErrorEvent event =
              new ErrorEvent(title, message, errorAction, cancelAction);
      // The event is followed by null, the same one-shot pattern as openNewspaper, so the dialog
      // is not shown again to a new observer.
      publicationsViewModel.navigation.setValue(event);
      publicationsViewModel.navigation.setValue(null);
    }
  }

  public ErrorDialogConsumer(PublicationsViewModel presenter, CatalogItem newspaper, boolean addToList, boolean reload) {
    this.presenter = presenter;
    this.newspaper = newspaper;
    this.addToList = addToList;
    this.reload = reload;
  }
}
