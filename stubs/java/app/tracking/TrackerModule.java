// Stand-in for a module of the event-tracking SDK's tracker (an outside analytics service): only the member the app calls.
package app.tracking;

public class TrackerModule {
    public boolean started;

    public void start() {
        started = true;
    }
}
