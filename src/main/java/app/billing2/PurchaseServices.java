/*
 * Bundles what purchase handling needs: an Android context, an enabled flag, general app info and
 * the server API client.
 */
package app.billing2;

import kotlin.jvm.internal.Intrinsics;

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
     * Every object parameter is null-checked and throws on null; enabled is stored exactly as
     * given.
     */
    public PurchaseServices(AppConfig appConfiguration, ServerApiClient serverApiClient, boolean enabled, AppConfig2 generalInfo, Context context) {
        Intrinsics.checkNotNullParameter(appConfiguration, "appConfiguration");
        // The null-check message names requestHelper, the field the client is stored in.
        Intrinsics.checkNotNullParameter(serverApiClient, "requestHelper");
        Intrinsics.checkNotNullParameter(generalInfo, "generalInfo");
        Intrinsics.checkNotNullParameter(context, "context");
        this.requestHelper = serverApiClient;
        this.enabled = enabled;
        this.generalInfo = generalInfo;
        this.context = context;
    }
}
