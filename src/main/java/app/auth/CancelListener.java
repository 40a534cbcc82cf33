package app.auth;

import android.content.DialogInterface;

import app.common.ActionDialog;
import app.common.Holder;
import app.issue.IssueOpener;

/**
 * Cancelling a dialog (back, or a tap outside). For a retry dialog it acts as the cancel button:
 * the shared flag lets only the first of the dialog's actions run, then the dialog's callback runs.
 * For an issue's processing dialog it stops waiting for the issue: the issue's load subscription is
 * disposed.
 */
public final class CancelListener implements DialogInterface.OnCancelListener {
    public final ActionDialog dialog;
    public final Holder flag;
    public final IssueOpener opener;

    public CancelListener(ActionDialog dialog, Holder flag) {
        this.dialog = dialog;
        this.flag = flag;
        this.opener = null;
    }

    public CancelListener(IssueOpener opener) {
        this.dialog = null;
        this.flag = null;
        this.opener = opener;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (opener != null) {
            if (opener.loadSubscription != null) {
                opener.loadSubscription.dispose();
            }
            return;
        }
        if (!((Boolean) flag.value).booleanValue()) {
            flag.value = Boolean.TRUE;
            if (dialog.callback != null) {
                dialog.callback.run();
            }
        }
    }
}
