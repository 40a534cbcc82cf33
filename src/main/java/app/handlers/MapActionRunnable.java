/*
 * Passes a map of values from a smart-flow dialog's JS bridge to the dialog's presenter. Kind 0
 * reports a bookmark change for the artid entry. Any other kind opens the catalog with a query
 * built from the webName entry.
 */
package app.handlers;

import opinion.Opinion;
import app.actions2.ActionsAdapter;

import com.evsanor.pressreader.android.reading.smartflow.SmartFlowDialog;

import java.util.Map;

public final class MapActionRunnable implements Runnable {
  public final int kind;
  public final SmartFlowDialog.JsBridge owner;
  public final Map data;

  @Override public void run() {
    switch (kind) {
      case 0: {
        // The bookmark id is only passed on when the bookmark was added.
        owner.dialog.presenter.onBookmarkChanged((String) data.get("artid"),
            "added".equals(data.get("action")) ? (String) data.get("bookmarkId") : null);
        return;
      }
      default: {
        ActionsAdapter listener = owner.dialog.presenter;
        // A missing webName leaves the query name null. A value that is not a String makes the
        // cast throw.
        String webName = (String) data.get("webName");
        Opinion query = new Opinion();
        query.webName = webName;
        listener.openCatalog(query);
        return;
      }
    }
  }

  public MapActionRunnable(SmartFlowDialog.JsBridge t, Map v, int op) {
    this.kind = op;
    this.owner = t;
    this.data = v;
  }
}
