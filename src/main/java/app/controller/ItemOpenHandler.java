/*
 * Serves a KymUrls controller in two roles. As an RxJava consumer it takes an ExternalAuthProvider
 * and starts linking that account for the current service, passing whether the service is not a
 * device account and an AuthorizationCallback that carries the service, the controller and the
 * provider id; a null provider is ignored. As a dialog action callback it finishes the controller.
 */
package app.controller;

import android.app.Activity;

import com.evsanor.pressreader.android.core.Service;

import auth.external.ExternalAuthProvider;
import app.common.ActionDialog;
import services.ServiceHolder;

import io.reactivex.rxjava3.functions.Consumer;

public final class ItemOpenHandler implements Consumer, ActionDialog.ActionCallback {
    public final KymUrls owner;

    @Override
    public void accept(Object obj) {
        KymUrls kymUrls = this.owner;
        ExternalAuthProvider kymUrls2 = (ExternalAuthProvider) obj;
        if (kymUrls2 != null) {
            Service service = ServiceHolder.getService();
            String id = kymUrls2.getId();

            Activity activity = kymUrls.getActivity();
            kymUrls2.linkAccount(activity, service, !service.isDeviceAccount(), null, new AuthorizationCallback(service, kymUrls, id));
        }
    }

    @Override // app.common.ActionDialog.ActionCallback
    public void run() {
        BaseController working = this.owner;
        working.finish();
    }

    public ItemOpenHandler(KymUrls kymUrls, int kind) {
        this.owner = kymUrls;
    }
}
