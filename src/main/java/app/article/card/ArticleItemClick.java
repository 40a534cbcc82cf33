/*
 * Click listener that passes the clicked view, along with the article fixed at construction, to
 * the feed listener's onArticleClick. It adds no checks of its own.
 */
package app.article.card;

import android.view.View;

import app.article2.Article;
import app.feed.FlowBlockListener;

public final class ArticleItemClick implements View.OnClickListener {
    public final FlowBlockListener listener;
    public final Article article;

    public ArticleItemClick(FlowBlockListener flowBlockListener, Article article) {
        this.listener = flowBlockListener;
        this.article = article;
    }

    @Override
    public final void onClick(View view) {
        this.listener.onArticleClick(this.article, view);
    }
}
