package app.events2;

/** Posted on the event bus when the onboarding destination toggle changes; listeners re-check it. */
public final class ToggleEvent {
}
