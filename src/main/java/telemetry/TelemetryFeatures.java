/*
 * Declares the CLIENT_TELEMETRY Feature at version 1, plus a one-element array holding it.
 */
package telemetry;

import com.google.android.gms.common.Feature;

public final class TelemetryFeatures {
    public static final Feature clientTelemetry = new Feature("CLIENT_TELEMETRY", 1L);
    public static final Feature[] clientTelemetryFeatures = {clientTelemetry};
}
