/*
 * Handles the two buttons of a confirmation dialog in the device authorization flow, with the
 * selector choosing the branch. Each branch acts only on the first click, tracked through a
 * Holder. It then cancels the dialog, stores the choice in the storage checker (true for selector
 * 0, false otherwise), and clears the controller's loading flag. Finally it passes the
 * constructor's flag and the controller's current service to callback2 if one is set.
 */
package app.auth3;

import android.content.DialogInterface;

import app.common.Holder;

import com.evsanor.pressreader.android.core.Service;

import java.util.Objects;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public final int selector;

    public final DeviceAuthorizationController owner;

    public ConfirmDialogListener(DeviceAuthorizationController controller, Holder<Boolean> guard, boolean flag, int selector) {
        this.selector = selector;
        this.owner = controller;
        this.guard = guard;
        this.flag = flag;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.selector) {
            case 0: {
                DeviceAuthorizationController deviceAuthorizationController = this.owner;
                Holder<Boolean> holder = this.guard;
                boolean result = this.flag;
                Objects.requireNonNull(deviceAuthorizationController);
                // The Holder turns true on the first click, so a second click, or any other
                // listener given the same Holder, does nothing.
                if (!holder.value.booleanValue()) {
                    holder.value = Boolean.TRUE;
                    dialogInterface.cancel();
                    // This is the only step that differs between the branches. The result sent to
                    // the callback comes from flag, not from which button was pressed, so whoever
                    // builds the listener decides it.
                    deviceAuthorizationController.storageChecker.setConfirmed(true);
                    Service service = deviceAuthorizationController.service;
                    deviceAuthorizationController.loading = false;
                    // callback2 may be null, in which case the confirmation is still stored and
                    // loading cleared, but nothing is notified.
                    DeviceAuthorizationController.ResultCallback resultCallback = deviceAuthorizationController.callback2;
                    if (resultCallback != null) {
                        resultCallback.onResult(result, service);
                        return;
                    }
                    return;
                }
                return;
            }
            default: {
                DeviceAuthorizationController deviceAuthorizationController = this.owner;
                Holder<Boolean> holder = this.guard;
                boolean result = this.flag;
                Objects.requireNonNull(deviceAuthorizationController);
                if (!holder.value.booleanValue()) {
                    holder.value = Boolean.TRUE;
                    dialogInterface.cancel();
                    deviceAuthorizationController.storageChecker.setConfirmed(false);
                    Service service = deviceAuthorizationController.service;
                    deviceAuthorizationController.loading = false;
                    DeviceAuthorizationController.ResultCallback resultCallback = deviceAuthorizationController.callback2;
                    if (resultCallback != null) {
                        resultCallback.onResult(result, service);
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }

    /**
     * The same Holder can be given to both buttons' listeners so that only one click across the
     * dialog takes effect.
     */
    public final Holder<Boolean> guard;
    /**
     * Forwarded unchanged as the result argument of callback2.onResult.
     */
    public final boolean flag;
}
