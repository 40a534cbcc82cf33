/*
 * A device authorization controller whose credential login adds the environment's device id to the
 * user, password and device uid before calling authorizeWithUser.
 */
package share;

import android.app.Activity;

import app.auth3.DeviceAuthorizationController;

import app.di.AppComponent4;

public final class ArticleShareDialog extends DeviceAuthorizationController {
    public ArticleShareDialog(Activity activity) {
        super(activity, false, false);
    }

    @Override
    public void authorizeWithCredentials(String user, String password, String deviceUid) {
        authorizeWithUser(user, password, deviceUid, AppComponent4.getInstance().environment.deviceId);
    }

}
