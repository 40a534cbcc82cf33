/*
 * Dialog button handler that closes the dialog unless the owning controller is finishing; mode 0
 * first clears the app-wide network loading flag, and any other mode only dismisses.
 */
package account;

import android.content.DialogInterface;

import app.di.AppComponent4;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final AccountsController owner;

    public DismissDialogListener(AccountsController accountsController, int i) {
        this.mode = i;
        this.owner = accountsController;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0:
                AccountsController owner2 = this.owner;
                // The flag is cleared even when the controller is finishing, because it lives on
                // the shared network monitor and not on this screen.
                AppComponent4.getInstance().networkMonitor.setLoading(false);
                // Dismiss is only attempted while the controller is still active.
                if (!owner2.isFinishing()) {
                    dialogInterface.dismiss();
                    return;
                }
                return;
            default:
                AccountsController owner3 = this.owner;
                if (!owner3.isFinishing()) {
                    dialogInterface.dismiss();
                    return;
                }
                return;
        }
    }
}
