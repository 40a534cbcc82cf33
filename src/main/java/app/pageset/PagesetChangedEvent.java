package app.pageset;

/**
 * Published after queued page-set actions were sent, so screens showing page sets reload them.
 */
public final class PagesetChangedEvent {
}
