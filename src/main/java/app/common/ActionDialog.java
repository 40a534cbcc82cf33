/*
 * Holds what an action dialog needs: its context, message text, run callback, dismiss listener and
 * marker; subclasses fill these in and show the dialog.
 */
package app.common;

import android.content.Context;

public abstract class ActionDialog {
    public ActionCallback callback;
    public final Context context;
    public ActionListener listener;
    public ActionDialogMarker marker;
    public String text;

    public interface ActionCallback {
        void run();
    }

    public interface ActionDialogMarker {
    }

    public interface ActionListener {
        void onDismissed();
    }

    public ActionDialog(Context context) {
        this.context = context;
    }
}
