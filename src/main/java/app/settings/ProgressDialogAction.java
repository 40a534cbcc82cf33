/*
 * An Rx Action whose behaviour is fixed at construction: mode 0 shows the progress dialog, and any
 * other mode value dismisses it, so one instance of each can wrap work.
 */
package app.settings;

import android.app.ProgressDialog;

public final class ProgressDialogAction implements io.reactivex.functions.Action {
    public final int mode;

    public final ProgressDialog dialog;

    public ProgressDialogAction(ProgressDialog progressDialog, int mode) {
        this.mode = mode;
        this.dialog = progressDialog;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                this.dialog.show();
                return;
            }
            default:
                this.dialog.dismiss();
        }

    }
}
