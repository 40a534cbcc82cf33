/*
 * Stateless reason for sharing an article, exposed through a single INSTANCE created at class
 * load.
 */
package app.article.event;

public final class ArticleShareEvent extends SectionChangeReason {

    public static final ArticleShareEvent INSTANCE;

    public ArticleShareEvent() {
        super(null);
    }

    static {
        INSTANCE = new ArticleShareEvent();
    }
}
