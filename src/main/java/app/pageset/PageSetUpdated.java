package app.pageset;

/**
 * Published on the event bus after a comment thread was loaded; listeners refresh what they show
 * of the page set.
 */
public final class PageSetUpdated {
}
