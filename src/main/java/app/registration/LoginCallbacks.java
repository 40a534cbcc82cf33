/*
 * Routes device authorization outcomes back to the registration controller. onResult logs the
 * "email" auth method and completes registration with the reported success. run completes it as
 * failed. Both ask for consent, which finishWithResult shows only on success.
 */
package app.registration;

import app.auth3.DeviceAuthorizationController;
import app.common.ActionDialog;
import app.di.AppComponent4;

import com.evsanor.pressreader.android.core.Service;

import java.util.Objects;

public final class LoginCallbacks
        implements DeviceAuthorizationController.ResultCallback, ActionDialog.ActionCallback {

    public final LoginTask controller;

    public LoginCallbacks(LoginTask controller, int kind) {
        this.controller = controller;
    }

    @Override
    public void onResult(boolean success, Service service) {
        LoginTask task = controller;
        Objects.requireNonNull(task);
        AppComponent4.getInstance().networkMonitor.logAuthMethod("email");
        task.controller.completeRegistration(success, true);
    }

    @Override
    public void run() {
        controller.controller.completeRegistration(false, true);
    }
}
