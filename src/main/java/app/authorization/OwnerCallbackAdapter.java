/*
 * Forwards the device-authorization progress show and hide events to the owner's login loading
 * state, as true and false.
 */
package app.authorization;

import app.auth3.DeviceAuthorizationController;

public final class OwnerCallbackAdapter implements DeviceAuthorizationController.ProgressListener {
    public final AuthorizationController owner;

    public OwnerCallbackAdapter(AuthorizationController owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressShow() {
        AuthorizationController.setLoginLoading(owner, true);
    }

    @Override
    public void onProgressHide() {
        AuthorizationController.setLoginLoading(owner, false);
    }
}
