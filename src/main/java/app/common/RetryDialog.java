/*
 * A connection-error dialog. Retrying while still offline shows the dialog again, and once
 * connected the listener is told the dialog is done.
 */
package app.common;

import android.content.Context;


import app.auth.CancelListener;
import app.di.AppComponent4;
import app.startup.MainStartupHandler;

import com.bdfm.bdmag.android.R;

public class RetryDialog extends ActionDialog {
    public RetryDialog(Context context) {
        super(context);
    }

    public void onRetry() {
        if (!NetworkUtils.isConnected()) {
            this.showErrorDialog();
        } else if (listener != null) {
            this.listener.onDismissed();
        }

    }

    public void showErrorDialog() {
        // A config flag can turn the dialog off; onRetry then shows nothing while offline.
        if (AppComponent4.getInstance().getConfig().dialogs.suppressErrorDialog) {
            return;
        }

        // The cancel listener and both buttons share this flag, so only the first of these actions
        // is handled.
        Holder clickedFlag = new Holder(Boolean.FALSE);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this.context);
        String message = this.text;
        // A custom text wins; otherwise the standard connection error string is used.
        if (message == null) {
            message = this.context.getString(R.string.error_connection);
        }

        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setOnCancelListener(new CancelListener(this, clickedFlag));
        builder.setPositiveButton(this.context.getString(R.string.btn_retry), new RetryDialogClickListener(this, clickedFlag, 0));
        builder.setNegativeButton(this.context.getString(R.string.btn_cancel), new RetryDialogClickListener(this, clickedFlag, 1));
        builder.show();
        if (marker != null)
            ((MainStartupHandler) marker).ensureMainVisible();
    }
}
