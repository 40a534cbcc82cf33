/*
 * Runs a document action for a smart-flow dialog's JS bridge. Kind 0 closes the dialog and opens
 * the document through the navigator. Any other kind passes the document id and list index back as
 * intent extras through finishWithResult on the bridge's router.
 */
package app.handlers;

import android.content.Intent;

import app.di.AppComponent4;
import app.navigation.Destinations;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowDialog;

public final class IntentActionRunnable implements Runnable {
  public final int kind;
  public final SmartFlowDialog.JsBridge owner;
  public final String documentId;
  public final String listIndex;

  @Override public void run() {
    switch (kind) {
      case 0: {
        // The dialog is closed first, and its context is then used to build the destination.
        owner.dialog.onClose();
        AppComponent4.get().getNavigator().openDocument(
            Destinations.fromContext(owner.dialog.getContext()), documentId, null, listIndex, -1);
        return;
      }
      default: {
        Router router = owner.getRouter();
        Intent intent = new Intent();
        intent.putExtra("document_id", documentId);
        intent.putExtra("list_index", listIndex);
        AppComponent4.get().getNavigator().finishWithResult(router, intent);
        return;
      }
    }
  }

  public IntentActionRunnable(SmartFlowDialog.JsBridge owner, String a, String b, int op) {
    this.kind = op;
    this.owner = owner;
    this.documentId = a;
    this.listIndex = b;
  }
}
