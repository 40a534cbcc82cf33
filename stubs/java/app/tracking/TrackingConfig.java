// Stand-in for the event-tracking SDK's global configuration (an outside analytics service): only
// the members the app sets.
package app.tracking;

public final class TrackingConfig {
    public static String appName;

    private TrackingConfig() {
    }
}
