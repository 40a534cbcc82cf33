/*
 * Handles the result of an external authorization on a host screen. An error is shown in an alert
 * dialog unless the host is finishing. A successful result closes the host for non-device
 * accounts. For device accounts it hands the key to a DeviceAuthorizationController, which retries
 * authorization with the environment's client name and sourceId.
 */
package app.controller;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;

import api.CallbackAdapter;
import app.auth3.DeviceAuthorizationController;
import app.di.AppComponent4;
import auth.external.ExternalAuthProvider;

public final class AuthorizationCallback implements ExternalAuthProvider.ResultCallback
{
    public final KymUrls host;
    public final Service service;
    public final String sourceId;

    public AuthorizationCallback(Service service, KymUrls host, String sourceId)
    {
        this.service = service;
        this.host = host;
        this.sourceId = sourceId;
    }

    @Override
    public void onError(final String errorMessage)
    {
        if (!host.isFinishing()) {
            // A null errorMessage falls back to the generic user-authorization error string.
            AppComponent4.getInstance().getTimeProvider()
                    .createAlertDialog(host.getActivity(), host.getString(R.string.error_dialog_title), errorMessage != null
                            ? errorMessage : host.getString(R.string.error_user_authorization)).show();
        }
    }

    @Override
    public void onResult(String authKey, boolean isVoucher)
    {
        // Non-device accounts need no further step here: the host is closed and authKey is not
        // used.
        if (!service.isDeviceAccount()) {
            host.finish();
            return;
        }

        // create helper
        DeviceAuthorizationController helper = AppComponent4.getInstance().getPageCache().createReaderHelper(host.getActivity());
        // Both callbacks are attached before retryAuthorization is called, so they are in place
        // when the helper reports back to the host.
        helper.callback2 = new CallbackAdapter(isVoucher, sourceId, host);
        helper.callback = new ItemOpenHandler(host, 1);

        // start authorization
        helper.retryAuthorization(authKey, AppComponent4.getInstance().environment.clientName, sourceId);
    }
}
