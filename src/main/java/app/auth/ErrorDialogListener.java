package app.auth;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Cancelling an error dialog that leaves the screen unusable (the reader without storage) closes
 * the screen.
 */
public final class ErrorDialogListener implements DialogInterface.OnCancelListener {
    public final Activity activity;

    public ErrorDialogListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
