package app.catalog.mapping;

import android.content.DialogInterface;

import app.auth3.DeviceAuthorizationController;

/**
 * The "Retry" button of the dialog shown when signing in failed for a connection problem: closes
 * the dialog and sends the same credentials again.
 */
public final class RetryListener implements DialogInterface.OnClickListener {
    public final DeviceAuthorizationController controller;
    public final String userName;
    public final String password;
    public final String activationNumber;

    public RetryListener(DeviceAuthorizationController controller, String userName, String password, String activationNumber) {
        this.controller = controller;
        this.userName = userName;
        this.password = password;
        this.activationNumber = activationNumber;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        controller.authorizeWithCredentials(userName, password, activationNumber);
    }
}
