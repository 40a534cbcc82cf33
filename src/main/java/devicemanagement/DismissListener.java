/*
 * Shared, stateless cancel listener that only dismisses the cancelled dialog; the controller's
 * deauthorize confirmation uses its single INSTANCE.
 */
package devicemanagement;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

public final class DismissListener implements DialogInterface.OnCancelListener {
    public static final DismissListener INSTANCE = new DismissListener();

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialog) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        dialog.dismiss();
    }
}
