package app.catalog.mapping;

/**
 * An answer that decides whether a hub banner may be shown, such as a trial eligibility response;
 * the hub's banner builders take one per banner kind.
 */
public interface BannerEligibility {
}
