package app.billing2;

import an.h_2;

import app.network.ServerApiClient;

public final class PurchaseRequestHolder {
    public final ServerApiClient requestHelper;

    public PurchaseRequestHolder(ServerApiClient serverApiClient) {
        // A null helper is rejected before it is stored.
        h_2.e(serverApiClient, "requestHelper");
        this.requestHelper = serverApiClient;
    }
}
