/*
 * Stateless reason for an article being closed, shared through one INSTANCE built when the class
 * loads.
 */
package app.article.event;

public final class ArticleCloseEvent extends SectionChangeReason {

    public static final ArticleCloseEvent INSTANCE;

    public ArticleCloseEvent() {
        super(null);
    }

    static {
        INSTANCE = new ArticleCloseEvent();
    }
}
