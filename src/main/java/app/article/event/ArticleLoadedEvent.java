/*
 * Stateless reason for a finished article load; the shared INSTANCE is built once when the class
 * initializes.
 */
package app.article.event;

public final class ArticleLoadedEvent extends SectionChangeReason {

    public static final ArticleLoadedEvent INSTANCE;

    public ArticleLoadedEvent() {
        super(null);
    }

    static {
        INSTANCE = new ArticleLoadedEvent();
    }
}
