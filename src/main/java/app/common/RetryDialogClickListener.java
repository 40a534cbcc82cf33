/*
 * Handles the retry dialog's buttons: tag 0 is Retry and any other tag is Cancel. The shared flag
 * lets only the first click or cancel act, so a double tap cannot retry twice.
 */
package app.common;

import android.content.DialogInterface;

import java.util.Objects;

public final class RetryDialogClickListener implements DialogInterface.OnClickListener {
    public final RetryDialog owner;
    public final Holder flag;
    public final int tag;

    public RetryDialogClickListener(RetryDialog owner, Holder flag, int tag) {
        this.tag = tag;
        this.owner = owner;
        this.flag = flag;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (tag == 0) {
            RetryDialog dialog = this.owner;
            Holder f = this.flag;

            Objects.requireNonNull(dialog);
            Boolean handled = (Boolean) (f).value;

            if (!handled.booleanValue()) {
                f.value = Boolean.TRUE;
                // Dismissing before onRetry means a retry while still offline shows a fresh dialog
                // rather than stacking on this one.
                dialogInterface.dismiss();
                dialog.onRetry();
            }
        } else {
            ActionDialog dialog = this.owner;
            Holder f = this.flag;

            Objects.requireNonNull(dialog);
            Boolean handled = (Boolean) (f).value;

            if (!handled.booleanValue()) {
                f.value = Boolean.TRUE;
                dialogInterface.dismiss();
                // Cancel runs the owner's callback if there is one; a null callback just closes
                // the dialog.
                if (dialog.callback != null) {
                    dialog.callback.run();
                }
            }
        }
    }
}
