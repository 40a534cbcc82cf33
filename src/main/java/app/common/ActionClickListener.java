/*
 * Dialog button listener that runs the callback of one of an ErrorEvent's two actions. Kind 0 runs
 * the positive action's callback and any other kind runs the negative one's; a null callback makes
 * the click do nothing. UiHelpers.showErrorDialog creates one listener with kind 0 for the
 * positive button and one with kind 1 for the negative button.
 */
package app.common;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

public final class ActionClickListener implements DialogInterface.OnClickListener {
    public final ErrorEvent event;
    /**
     * Selects the action: 0 means positive, every other value means negative.
     */
    public final int kind;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                ErrorEvent errorEvent = this.event;
                Intrinsics.checkNotNullParameter(errorEvent, "$this_showDialog");
                Runnable runnable = errorEvent.positiveAction.callback;
                if (runnable != null) {
                    runnable.run();
                    return;
                }
                return;
            default:
                ErrorEvent negativeEvent = this.event;
                Intrinsics.checkNotNullParameter(negativeEvent, "$this_showDialog");
                Runnable negativeCallback = negativeEvent.negativeAction.callback;
                if (negativeCallback != null) {
                    negativeCallback.run();
                    return;
                }
                return;
        }
    }

    public ActionClickListener(ErrorEvent errorEvent, int i) {
        this.kind = i;
        this.event = errorEvent;
    }
}
