/*
 * Stateless cancel listener that dismisses a cancelled dialog; its single INSTANCE is reused by
 * the account-status alert in ViewModelObserver.
 */
package app.payment.ui;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

public final class DialogDismissListener implements DialogInterface.OnCancelListener {
    public static final DialogDismissListener INSTANCE = new DialogDismissListener();

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
        dialogInterface.dismiss();
    }
}
