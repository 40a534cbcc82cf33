package app.auth;

import android.content.DialogInterface;

import app.common.ErrorEvent;

/**
 * Cancelling an error dialog (back, or a tap outside) acts as its negative button: the negative
 * action's callback runs when there is one.
 */
public final class ErrorDialogCancelListener implements DialogInterface.OnCancelListener {
    public final ErrorEvent event;

    public ErrorDialogCancelListener(ErrorEvent event) {
        this.event = event;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Runnable callback = event.negativeAction.callback;
        if (callback != null) {
            callback.run();
        }
    }
}
