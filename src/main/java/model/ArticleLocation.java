package model;

/**
 * Where an article sits in the feed it was opened from; the native reader is handed it along with
 * the article so that it opens at that place. Carries no data of its own yet.
 */
public final class ArticleLocation {
}
