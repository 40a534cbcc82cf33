package events;

/**
 * Published when the featured publications change; the cached featured catalogs are dropped.
 */
public final class PublicationFeaturedChanged {
}
