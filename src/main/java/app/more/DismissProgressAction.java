/*
 * Completion action for the confirm-dialog chains. If the owning MoreController is not finishing,
 * it dismisses the progress dialog when it is still showing and then pops the controller's child
 * router back to its root screen.
 */
package app.more;

import android.app.ProgressDialog;

import com.bluelinelabs.conductor.Router;

public final class DismissProgressAction implements io.reactivex.functions.Action {
    public DismissProgressAction(MoreController owner, ProgressDialog dialog, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.dialog = dialog;
    }

    public final int kind;

    public final MoreController owner;

    public final ProgressDialog dialog;

    @Override
    public final void run() {
        Router controller;
        // Kind 0 and all other kinds run the same steps, so the kind passed by
        // ConfirmOrderClickListener does not change the outcome.
        switch (this.kind) {
            case 0:
                MoreController moreController = this.owner;
                ProgressDialog progressDialog = this.dialog;
                if (!moreController.isFinishing()) {
                    // The dialog is dismissed only while it is showing. The router is reset either
                    // way as long as the controller is not finishing.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    controller = moreController.childRouter;
                    controller.popToRoot();
                }
                return;
            default:
                moreController = this.owner;
                progressDialog = this.dialog;
                if (!moreController.isFinishing()) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    controller = moreController.childRouter;
                    controller.popToRoot();
                }
        }
    }
}
