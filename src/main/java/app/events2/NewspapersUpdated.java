package app.events2;

/**
 * Posted on the event bus once the catalog's newspaper rows have changed in the database (the
 * featured titles of a service were written), so that screens listing newspapers reload them.
 */
public final class NewspapersUpdated {
}
