package events;

/**
 * Published when the cached featured catalogs are dropped; listeners show placeholders for the
 * featured content until it loads again.
 */
public final class FeaturedPlaceholderEvent {
}
