package app.events2;

/** Posted on the event bus when a setting is toggled; listeners re-read the state they show. */
public final class ToggleEvent {
}
