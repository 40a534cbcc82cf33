/*
 * Stateless reason for an article refresh, available as one INSTANCE that the static initializer
 * creates.
 */
package app.article.event;

public final class ArticleRefreshEvent extends SectionChangeReason {

    public static final ArticleRefreshEvent INSTANCE;

    public ArticleRefreshEvent() {
        super(null);
    }

    static {
        INSTANCE = new ArticleRefreshEvent();
    }
}
