package appevents;

/**
 * Posted on the event bus when the reader's session changes; the main component handles it on a
 * background thread (handlers.SessionEventHandler).
 */
public final class SessionEvent {
}
