/*
 * Receives the outcome of an external sign-in and passes it to the page through the holder's
 * owner. An error tells the page with no token and, if the activity is still running, shows an
 * error alert. A success for a non-device account sends the token straight to the page. For a
 * device account, the token is first used to retry device authorization with the device id and the
 * holder's source; the controller's two callbacks then either start the service and redisplay the
 * current mode, or tell the page with no token.
 */
package com.evsanor.pressreader.android.reading.smartflow;

import android.app.Activity;

import app.auth3.DeviceAuthorizationController;
import app.common.ActionDialog;
import app.common.DialogNotifications;
import app.di.AppComponent4;

import auth.external.ExternalAuthProvider;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;

import org.json.JSONObject;

public class ExternalAuthCallback implements ExternalAuthProvider.ResultCallback {

    public final SignupActionConsumer holder;

    public ExternalAuthCallback(SignupActionConsumer holder) {
        this.holder = holder;
    }

    @Override
    public void onError(String error) {
        // The page is told first, even when the activity is finishing and no alert can be shown.
        holder.owner.runJavaScript("TextViewAPI.processExternalAuth()");

        if (!holder.owner.activity.isFinishing()) {
            DialogNotifications notifications = AppComponent4.getInstance().getTimeProvider();
            Activity activity = holder.owner.activity;
            notifications.createDefaultAlert(activity, activity.getString(R.string.error_dialog_title), error).show();
        }
    }

    @Override
    public void onResult(String accessToken, boolean logged) {
        if (!holder.owner.service.isDeviceAccount()) {
            // the token is quoted as a script literal so it cannot break out of the call
            holder.owner.runJavaScript("TextViewAPI.processExternalAuth(" + JSONObject.quote(accessToken) + ")");
        } else {
            // Device accounts go through DeviceAuthorizationController; its callbacks must be set
            // before retryAuthorization is called.
            DeviceAuthorizationController controller = AppComponent4.getInstance().getPageCache().createReaderHelper(holder.owner.activity);
            controller.callback2 = new DeviceAuthorizationController.ResultCallback() {
                @Override
                public void onResult(boolean success, Service service) {
                    AppComponent4.getInstance().networkMonitor.startService(holder.source, AppComponent4.getInstance().getHistoryManager().getCurrentService());
                    holder.owner.showView(holder.owner.viewMode, null);
                }
            };
            controller.callback = new ActionDialog.ActionCallback() {

                @Override
                public void run() {
                    holder.owner.runJavaScript("TextViewAPI.processExternalAuth()");
                }
            };

            controller.retryAuthorization(accessToken, AppComponent4.getInstance().environment.deviceId, holder.source);
        }
    }
}
