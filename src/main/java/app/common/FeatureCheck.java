package app.common;

import app.di.AppComponent4;

/**
 * Whether auto-delivery (the background download of subscribed issues) is on; with it on, an
 * issue opened after an order has its library item refreshed.
 */
public final class FeatureCheck {
    private FeatureCheck() {
    }

    public static boolean isEnabled() {
        return AppComponent4.getInstance().getRemoteConfig().isIxnoTor();
    }
}
