/*
 * Stateless reason reporting an article error, exposed as a single shared INSTANCE created at
 * class load.
 */
package app.article.event;

public final class ArticleErrorEvent extends SectionChangeReason {

    public static final ArticleErrorEvent INSTANCE;

    public ArticleErrorEvent() {
        super(null);
    }

    static {
        INSTANCE = new ArticleErrorEvent();
    }
}
