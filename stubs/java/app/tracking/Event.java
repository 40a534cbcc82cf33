// Stand-in for the event-tracking SDK's event (an outside analytics service): a named event, nothing is sent.
package app.tracking;

public class Event {
    public final String name;

    public Event(String name) {
        this.name = name;
    }
}
