/*
 * Routes a dialog button click to one stored callback, and the type code fixed at construction
 * decides how. Codes 0 and 1 only run the callback. Any other code dismisses the dialog first and
 * then runs the callback.
 */
package dialogs;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class DialogButtonListener implements DialogInterface.OnClickListener {

    // 0: positive button, 1: negative button, anything else: dismiss and complete
    public final int type;
    public final Function0 callback;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case 0: {
                Function0 positiveCallback = callback;
                Intrinsics.checkNotNullParameter(positiveCallback, "$positiveCallback");
                positiveCallback.invoke();
                return;
            }
            case 1: {
                Function0 negativeCallback = callback;
                Intrinsics.checkNotNullParameter(negativeCallback, "$negativeCallback");
                negativeCallback.invoke();
                return;
            }
            // Dismissal comes before the completion callback, so the callback runs after the
            // dialog has already been told to close.
            default: {
                Function0 completion = callback;
                Intrinsics.checkNotNullParameter(completion, "$completion");
                dialog.dismiss();
                completion.invoke();
                return;
            }
        }
    }

    /**
     * Both branches store the same callback unchanged, so the type code only matters later, in
     * onClick.
     */
    public DialogButtonListener(Function0 callback, int type) {
        this.type = type;
        if (type != 1) {
            this.callback = callback;
            return;
        }
        this.callback = callback;
    }
}
