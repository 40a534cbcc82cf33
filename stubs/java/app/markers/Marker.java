// Stand-in for the event-tracking SDK's marker singleton (an outside analytics service): the app only loads it.
package app.markers;

public final class Marker {
    public static final Marker INSTANCE = new Marker();

    private Marker() {
    }
}
