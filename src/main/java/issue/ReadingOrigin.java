/*
 * Where reading started: from an issue, from the home feed, or from one single article.
 */
package issue;

public enum ReadingOrigin {
    ISSUE,
    HOME_FEED,
    SINGLE_ARTICLE
}
