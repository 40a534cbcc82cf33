// Stand-in for Google Play's Instant Apps client (Google's SDK, not served by Maven Central): only
// the member the app calls. It asks the platform, which knows since API 26 whether this package
// runs as an instant app.
package com.google.android.gms.instantapps;

import android.content.Context;
import android.os.Build;

public final class InstantApps {
    private InstantApps() {
    }

    public static boolean isInstantApp(Context context) {
        return Build.VERSION.SDK_INT >= 26 && context.getPackageManager().isInstantApp();
    }
}
