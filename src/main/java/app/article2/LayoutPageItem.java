package app.article2;

/**
 * Adds nothing to MediaRegion; the type marks items built by PageItemFactory.
 */
public class LayoutPageItem extends MediaRegion {
}
