package app.events2;

/** Posted on the event bus when the billing information has been changed. */
public final class EventMessage {
}
