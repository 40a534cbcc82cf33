package app.article.card;

import kotlin.jvm.internal.Lambda;
import app.article2.Article;
import app.feed.FlowBlockListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Deferred action passing the byline author's profile id to the listener; the article and its byline must
 * be non-null.
 */
public final class ArticleDataAction extends Lambda implements Function0 {
    public final FlowBlockListener listener;
    public final Article article;

    public ArticleDataAction(FlowBlockListener flowBlockListener, Article article) {
        super(0);
        this.listener = flowBlockListener;
        this.article = article;
    }

    @Override
    public final Object invoke() {
        this.listener.onClick(this.article.byline.getChannelId());
        return Unit.INSTANCE;
    }
}
