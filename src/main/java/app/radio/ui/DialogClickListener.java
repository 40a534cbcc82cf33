/*
 * Adapts an optional Runnable into a dialog button handler. The variant is fixed at construction
 * and picks the branch on every click.
 */
package app.radio.ui;

import android.content.DialogInterface;

import app.controller.BaseController;

import kotlin.jvm.internal.Intrinsics;

// Variants 0-2 dismiss the dialog and run the action; any other variant delegates to the controller.
public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Values 0, 1 and 2 run identical code, so adding a variant to that group changes nothing; any
     * other value goes to BaseController.
     */
    public final int variant;
    public final Runnable $action;

    public DialogClickListener(Runnable runnable, int variant) {
        this.variant = variant;
        this.$action = runnable;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int i) {
        switch (this.variant) {
            case 0: {
                Runnable runnable = this.$action;
                // Throws if the dialog is null, before anything is dismissed.
                Intrinsics.checkNotNullParameter(dialog, "dialog");
                dialog.dismiss();
                // A null action is allowed: the click then only dismisses. When present, the
                // action runs after dismiss() returns.
                if (runnable != null) {
                    runnable.run();
                }
                return;
            }
            case 1: {
                Runnable runnable = this.$action;
                Intrinsics.checkNotNullParameter(dialog, "dialog");
                dialog.dismiss();
                if (runnable != null) {
                    runnable.run();
                }
                return;
            }
            case 2: {
                Runnable runnable = this.$action;
                Intrinsics.checkNotNullParameter(dialog, "dialog");
                dialog.dismiss();
                if (runnable != null) {
                    runnable.run();
                }
                return;
            }
            default:
                // The action, dialog and button index are passed on unchanged, and this branch
                // does not dismiss the dialog itself.
                BaseController.handleDialogClick(this.$action, dialog, i);
                return;
        }
    }
}
