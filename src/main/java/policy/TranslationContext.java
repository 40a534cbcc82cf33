package policy;

/** Where a translation was chosen: the text view of an issue or an article's details. */
public enum TranslationContext {
    TEXT_VIEW,
    ARTICLE_DETAILS
}
