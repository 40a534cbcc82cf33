/*
 * Runs one navigation step for a smart-flow dialog's JS bridge through the app navigator. Kind 0
 * closes the dialog and shows home. Kind 1 closes it and opens a destination for a result with
 * request code 2008. Any other kind navigates back on the bridge's router and leaves the dialog
 * open.
 */
package app.handlers;

import app.di.AppComponent4;
import app.navigation.Destination;
import app.navigation.Destinations;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowDialog;

public final class NavigationRunnable implements Runnable {
  public final int kind;
  public final SmartFlowDialog.JsBridge owner;

  @Override public void run() {
    switch (kind) {
      case 0: {
        owner.dialog.onClose();
        Router router = owner.getRouter();
        AppComponent4.get().getNavigator().showHome(router);
        return;
      }
      case 1: {
        owner.dialog.onClose();
        Destination destination = Destinations.Factory.create(owner.dialog.activity);
        AppComponent4.get().getNavigator().openForResult(destination.build(), null, 2008);
        return;
      }
      default: {
        Router router = owner.getRouter();
        AppComponent4.get().getNavigator().navigateBack(router);
        return;
      }
    }
  }

  public NavigationRunnable(SmartFlowDialog.JsBridge owner, int kind) {
    this.kind = kind;
    this.owner = owner;
  }
}
