package app.catalog2;

/**
 * The publications catalog as the search screens see it; for now only the sort orders a catalog
 * search can ask for.
 */
public class CatalogRepository {

    /** How catalog search results are ordered. */
    public enum SortOrder {
        Relevance,
        Alphabet,
        PublishingDate
    }
}
