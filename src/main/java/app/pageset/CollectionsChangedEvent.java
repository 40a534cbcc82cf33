package app.pageset;

/**
 * Published on the event bus after the user's collections were added to or changed; listeners
 * reload what they show of them.
 */
public final class CollectionsChangedEvent {
}
