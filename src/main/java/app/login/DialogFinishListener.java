/*
 * Acts as both a device-authorization result callback and an action-dialog callback. Either path
 * hides the held dialog and then finishes the login fragment, whatever result or service it is
 * given.
 */
package app.login;

import android.app.AlertDialog;

import com.evsanor.pressreader.android.core.Service;

import app.auth3.DeviceAuthorizationController;
import app.common.ActionDialog;

public final class DialogFinishListener implements DeviceAuthorizationController.ResultCallback, ActionDialog.ActionCallback {

    public final AlertDialog dialog;
    public final PianoLoginFragment activity;

    public DialogFinishListener(AlertDialog dialog, PianoLoginFragment activity, int kind) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void run() {
        dialog.hide();
        activity.finish();
    }

    @Override
    public void onResult(boolean isAuth, Service service) {
        // Neither the authorization flag nor the service is inspected here.
        dialog.hide();
        activity.finish();
    }
}
