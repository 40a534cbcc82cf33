/*
 * Cancel listener for dialogs of the registration controller. Kind 0 disposes the controller's
 * subscriptions and finishes it. Any other kind dismisses the dialog and opens the main screen.
 */
package app.registration;

import android.content.DialogInterface;

import java.util.Objects;

public final class DialogCancelHandler implements DialogInterface.OnCancelListener {
    public final AlertDialogFragment controller;
    public final int kind;

    public DialogCancelHandler(AlertDialogFragment controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final void onCancel(DialogInterface di) {
        switch (kind) {
            case 0:
            {
                AlertDialogFragment controller = this.controller;
                // dispose, unlike clear, also makes any later additions to presenter be disposed
                // at once.
                controller.presenter.dispose();
                controller.finish();
                return;
            }
            default:
            {
                AlertDialogFragment controller = this.controller;
                Objects.requireNonNull(controller);
                di.dismiss();
                controller.openMainScreen();
                return;
            }
        }
    }
}
