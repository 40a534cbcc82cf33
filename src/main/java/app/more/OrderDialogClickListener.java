/*
 * Dialog button listener for MoreController that closes the dialog unless the controller is
 * finishing. Every kind other than 0 first sets the network monitor's loading flag to false.
 */
package app.more;

import android.content.DialogInterface;

import app.di.AppComponent4;

public final class OrderDialogClickListener implements DialogInterface.OnClickListener {
    public OrderDialogClickListener(MoreController owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    public final int kind;

    public final MoreController owner;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                MoreController moreController = this.owner;
                if (!moreController.isFinishing()) {
                    dialog.dismiss();
                }
                return;
            default:
                moreController = this.owner;
                // The loading flag is cleared even when the controller is finishing and the dialog
                // stays open.
                AppComponent4.getInstance().networkMonitor.setLoading(false);
                if (!moreController.isFinishing()) {
                    dialog.dismiss();
                }
        }
    }
}
