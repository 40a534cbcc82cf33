package app.pageset;

/**
 * Published on the event bus when the collections of a page set have been chosen, after the
 * event that carries the choice.
 */
public final class PageSetFinished {
}
