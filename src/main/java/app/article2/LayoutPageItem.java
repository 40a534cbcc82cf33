package app.article2;

/**
 * Adds nothing to Analytics2; the type marks items built by PageItemFactory.
 */
public class LayoutPageItem extends Analytics2 {
}
