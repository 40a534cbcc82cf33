// Stand-in for the event-tracking SDK's tracker object (an outside analytics service): only the members the app calls.
package app.tracking;

import app.lifecycle.Listeners;

public class Tracker {
    public static final Tracker INSTANCE = new Tracker();

    public final TrackerModule debugModule = new TrackerModule();
    public final TrackerModule experimentsModule = new TrackerModule();
    /** Listeners of the tracker's events (the activity lifecycle feeds them). */
    public final Listeners<Event> events = new Listeners<>();
    public boolean started;

    public void start() {
        started = true;
    }
}
