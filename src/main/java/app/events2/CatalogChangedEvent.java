package app.events2;

/**
 * Posted on the event bus after catalog rows in the database were changed or removed, so that
 * screens showing the catalog load it again.
 */
public final class CatalogChangedEvent {
}
