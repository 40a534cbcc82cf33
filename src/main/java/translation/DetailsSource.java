package translation;

/** Which screen asks for an article's stored translation. */
public enum DetailsSource {
    /** The article details pager. */
    ARTICLE_DETAILS
}
