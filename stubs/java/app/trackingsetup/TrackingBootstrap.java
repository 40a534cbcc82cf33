// Stand-in for the event-tracking SDK's start-up hook (an outside analytics service): only the
// member the app calls. It records that it ran and does nothing else.
package app.trackingsetup;

public final class TrackingBootstrap {
    public static boolean initialized;

    private TrackingBootstrap() {
    }

    public static void initialize() {
        initialized = true;
    }
}
