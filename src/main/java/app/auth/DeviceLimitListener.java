package app.auth;

import android.content.DialogInterface;

import app.auth3.DeviceAuthorizationController;

/**
 * Cancel (back or a tap outside) on the device-limit dialog: the sign-in is abandoned the same way
 * as with its Cancel button.
 */
public final class DeviceLimitListener implements DialogInterface.OnCancelListener {
    public final DeviceAuthorizationController owner;

    public DeviceLimitListener(DeviceAuthorizationController owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.close();
    }
}
