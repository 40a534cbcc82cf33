package app.catalog2;

/**
 * The publications catalog as the search screens see it; for now only the sort orders a catalog
 * search can ask for.
 */
public class CatalogRepository {

    /** Page size (limit) and how many pages of answers are kept. */
    public final config.CacheConfig cacheConfig;

    public CatalogRepository(config.CacheConfig cacheConfig) {
        this.cacheConfig = cacheConfig;
    }

    /** How catalog search results are ordered. */
    public enum SortOrder {
        Relevance,
        Alphabet,
        PublishingDate
    }
}
