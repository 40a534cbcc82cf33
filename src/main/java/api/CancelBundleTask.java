/*
 * When run, sends one blocking "cancel-bundle" request to the given service, with the user product
 * id as the "user-product-id" extra parameter and 30000 ms passed for both timeout arguments. run
 * declares Exception, so any request failure propagates to the Rx caller that runs the action.
 */
package api;

import android.os.Bundle;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.HttpRequestHelper;

import io.reactivex.functions.Action;

public final class CancelBundleTask implements Action {
    public final int userProductId;
    public final Service service;

    public CancelBundleTask(int userProductId, Service service) {
        this.userProductId = userProductId;
        this.service = service;
    }

    @Override // io.reactivex.functions.Action
    public final void run() throws Exception {
        int userProductId = this.userProductId;
        Service service = this.service;
        Bundle bundle = new Bundle();
        bundle.putInt("user-product-id", userProductId);
        HttpRequestHelper httpRequestHelper = new HttpRequestHelper("cancel-bundle", false, false);
        httpRequestHelper.setExtraParams(bundle);
        httpRequestHelper.sendRequest(service, null, 30000, 30000);
    }
}
