/*
 * Cancel handler for controller dialogs. Selectors 0 to 3 cancel the dialog and dispose the
 * controller's pending subscription, dropping the running authorization call. Any other selector
 * dismisses the dialog and runs the owner's callback when one is set.
 */
package app.auth3;

import android.content.DialogInterface;

import app.common.ActionDialog;

import java.util.Objects;

public final class ServiceDialogCancelListener implements DialogInterface.OnClickListener {
    public final int selector;

    public final DeviceAuthorizationController owner;

    public ServiceDialogCancelListener(DeviceAuthorizationController controller, int selector) {
        this.selector = selector;
        this.owner = controller;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(final DialogInterface dialogInterface, int which) {
        switch (this.selector) {
            case 0:
            case 1:
            case 2:
            case 3:
                DeviceAuthorizationController deviceAuthorizationController = this.owner;
                Objects.requireNonNull(deviceAuthorizationController);
                dialogInterface.cancel();
                // Selector 2 is the one AuthorizationResultHandler attaches to the cancel button
                // of its connection-retry dialog.
                deviceAuthorizationController.disposeSubscription();
                return;
            default:
                ActionDialog actionDialog = this.owner;
                Objects.requireNonNull(actionDialog);
                dialogInterface.dismiss();
                ActionDialog.ActionCallback actionCallback = actionDialog.callback;
                // A missing callback leaves only the dismissal.
                if (actionCallback != null) {
                    actionCallback.run();
                    return;
                }
                return;
        }
    }
}
