// Stand-in for the event-tracking SDK's lifecycle-to-event adapter (an outside analytics service): passes named events to the listeners.
package app.lifecycle;

import app.tracking.Event;

public class ListenerAdapter {
    public final Listeners<Event> events;

    public ListenerAdapter(Listeners<Event> events) {
        this.events = events;
    }

    public void onEvent(String name) {
        events.notify(new Event(name));
    }
}
