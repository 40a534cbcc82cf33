/*
 * Completion action run after an account operation: if the controller is still active it closes
 * the progress dialog, when that dialog is showing, and tells the controller that the account
 * state changed. The two branches run identical steps, so the mode value does not change the
 * outcome.
 */
package account;

import android.app.ProgressDialog;

import io.reactivex.functions.Action;

public final class DismissProgressTask implements Action {
    public final int mode;
    public final AccountsController owner;
    public final ProgressDialog progressDialog;

    public DismissProgressTask(AccountsController accountsController, ProgressDialog progressDialog2, int i) {
        this.mode = i;
        this.owner = accountsController;
        this.progressDialog = progressDialog2;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                AccountsController owner2 = this.owner;
                ProgressDialog progressDialog2 = this.progressDialog;
                // When the controller is finishing, nothing happens: neither the dialog nor
                // onAccountStateChanged is touched.
                if (!owner2.isFinishing()) {
                    // The isShowing check skips the dismiss for a dialog that has already closed.
                    if (progressDialog2.isShowing()) {
                        progressDialog2.dismiss();
                    }
                    // The refresh runs after the dismissal, so the updated accounts appear without
                    // the progress overlay.
                    owner2.onAccountStateChanged();
                    return;
                }
                return;
            default:
                AccountsController owner3 = this.owner;
                ProgressDialog progressDialog3 = this.progressDialog;
                if (!owner3.isFinishing()) {
                    if (progressDialog3.isShowing()) {
                        progressDialog3.dismiss();
                    }
                    owner3.onAccountStateChanged();
                    return;
                }
                return;
        }
    }
}
