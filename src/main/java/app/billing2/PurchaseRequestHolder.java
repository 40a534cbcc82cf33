/*
 * Wraps a server API client in a final field; the constructor throws if the client is null.
 */
package app.billing2;

import kotlin.jvm.internal.Intrinsics;

import app.network.ServerApiClient;

public final class PurchaseRequestHolder {
    public final ServerApiClient requestHelper;

    public PurchaseRequestHolder(ServerApiClient serverApiClient) {
        Intrinsics.checkNotNullParameter(serverApiClient, "requestHelper");
        this.requestHelper = serverApiClient;
    }
}
