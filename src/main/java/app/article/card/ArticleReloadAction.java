/*
 * Zero-argument Kotlin function with the same body as ArticleRefreshAction. When invoked, it hands
 * the captured holder, article and listener to ArticleCardHolder.handleItemClick and returns Unit.
 */
package app.article.card;

import kotlin.jvm.internal.Lambda;
import app.article2.Article;
import app.feed.FlowBlockListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ArticleReloadAction extends Lambda implements Function0 {
    /**
     * Despite its name, this field holds the card holder. The Article itself is kept in info.
     */
    public final ArticleCardHolder article;
    public final Article info;
    public final FlowBlockListener listener;

    public ArticleReloadAction(ArticleCardHolder ArticleCardHolder, Article article, FlowBlockListener flowBlockListener) {
        super(0);
        this.article = ArticleCardHolder;
        this.info = article;
        this.listener = flowBlockListener;
    }

    @Override
    public final Object invoke() {
        ArticleCardHolder.handleItemClick(this.article, this.info, this.listener);
        return Unit.INSTANCE;
    }
}
