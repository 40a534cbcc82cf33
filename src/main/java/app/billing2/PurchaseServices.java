package app.billing2;

import an.h_2;

import android.content.Context;

import app.settings2.AppConfig;
import app.settings2.AppConfig2;
import app.network.ServerApiClient;

public final class PurchaseServices {
    public final Context context;
    public final boolean enabled;
    public final AppConfig2 generalInfo;
    public final ServerApiClient requestHelper;

    /**
     * The app configuration is checked for null but not stored.
     */
    public PurchaseServices(AppConfig appConfiguration, ServerApiClient serverApiClient, boolean enabled, AppConfig2 generalInfo, Context context) {
        h_2.e(appConfiguration, "appConfiguration");
        h_2.e(serverApiClient, "requestHelper");
        h_2.e(generalInfo, "generalInfo");
        h_2.e(context, "context");
        this.requestHelper = serverApiClient;
        // Only the request helper, the flag, the general info and the context are kept.
        this.enabled = enabled;
        this.generalInfo = generalInfo;
        this.context = context;
    }
}
