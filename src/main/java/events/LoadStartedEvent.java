package events;

/**
 * Published when the library starts loading (syncing) its items; the library list shows its
 * loading state until the items arrive.
 */
public final class LoadStartedEvent {
}
