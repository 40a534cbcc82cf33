/*
 * Wraps one article in a no-argument callback: each invoke posts a new CatalogRef event for that
 * article to the shared EventBus relay and returns null.
 */
package app.article;

import app.article2.Article;
import bus.EventBus;
import app.events2.CatalogRef;
import kotlin.jvm.functions.Function0;

public final class ArticleEventProvider implements Function0 {
    public final Article article;

    public ArticleEventProvider(Article article) {
        this.article = article;
    }

    @Override
    public final Object invoke() {
        Article article = this.article;
        EventBus bus = EventBus.INSTANCE;
        CatalogRef event = new CatalogRef(article);
        bus.relay.post(event);
        return null;
    }
}
