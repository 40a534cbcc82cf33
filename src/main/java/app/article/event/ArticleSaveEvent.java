/*
 * Stateless reason for saving an article, shared as one INSTANCE made in the static initializer.
 */
package app.article.event;

public final class ArticleSaveEvent extends SectionChangeReason {

    public static final ArticleSaveEvent INSTANCE;

    public ArticleSaveEvent() {
        super(null);
    }

    static {
        INSTANCE = new ArticleSaveEvent();
    }
}
