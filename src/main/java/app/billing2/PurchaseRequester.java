/*
 * Sends in-app purchase data to the server as a process-inapp-purchases request through the shared
 * API client and returns the server's answer as an RxJava Single.
 */
package app.billing2;

import kotlin.jvm.internal.Intrinsics;

import com.evsanor.pressreader.android.core.Service;

import app.network.ServerApiClient;

import dqapi.DqRequest;
import dqapi.DqResponse;

import io.reactivex.Single;

public final class PurchaseRequester {
    public final ServerApiClient requestHelper;

    public PurchaseRequester(ServerApiClient serverApiClient) {
        Intrinsics.checkNotNullParameter(serverApiClient, "requestHelper");
        this.requestHelper = serverApiClient;
    }

    public final Single<DqResponse> requestInAppPurchases(Service service, String content) {
        // The content string is wrapped in a purchases element after a leading space, and the
        // service descriptor selects which service the request goes to.
        return ServerApiClient.sendRequest(this.requestHelper, new DqRequest(service.toDescriptor(), "process-inapp-purchases", " <purchases>" + content + "</purchases>", false, false, 24), null, 0L, 6);
    }
}
