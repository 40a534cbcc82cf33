/*
 * Rx action that starts an email and password login for the registration form. It creates a device
 * authorization controller on the form's activity and wires both callback slots to LoginCallbacks.
 * It then sends the form's email and password with the device id and name. The result comes back
 * through LoginCallbacks.
 */
package app.registration;

import app.auth3.DeviceAuthorizationController;
import app.di.AppComponent4;
import app.settings2.AppConfig2;

import com.bdfm.bdmag.android.R;

import io.reactivex.functions.Action;

public class LoginTask implements Action {
    public final AlertDialogFragment controller;

    public LoginTask(AlertDialogFragment controller) {
        this.controller = controller;
    }

    @Override
    public void run() throws Exception {
        AppConfig2 environment = AppComponent4.getInstance().environment;
        DeviceAuthorizationController authController =
                AppComponent4.getInstance().getPageCache().createDeviceAuthorization(controller.getActivity());
        authController.callback2 = new LoginCallbacks(this, 0);
        authController.callback = new LoginCallbacks(this, 1);

        // Both ids must have entries loaded into sectionStates by RegistrationConfigLoader, since
        // get returns null for a missing key.
        authController.authorizeWithUser(
                controller.sectionStates.get(R.id.user_email).value,
                controller.sectionStates.get(R.id.user_pwd).value,
                environment.deviceId,
                environment.deviceName);
    }
}
