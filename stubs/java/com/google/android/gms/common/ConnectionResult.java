// Stand-in for Google Play services' result codes (Google's SDK, not served by Maven Central):
// only the codes the app compares with.
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    private ConnectionResult() {
    }
}
