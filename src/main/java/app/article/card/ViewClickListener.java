package app.article.card;

import android.view.View;

import app.article2.Article;
import app.feed.FlowBlockListener;

/**
 * Click on one of an article card's counters: kind 4 is the similar-stories ("more articles")
 * label, which opens the article's details; kind 5 is the comments label, which opens the
 * article's comments (an article action with no comment picked).
 */
public final class ViewClickListener implements View.OnClickListener {
    public final FlowBlockListener listener;
    public final Article article;
    public final int kind;

    public ViewClickListener(FlowBlockListener listener, Article article, int kind) {
        this.listener = listener;
        this.article = article;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (listener == null) {
            return;
        }
        if (kind == 4) {
            listener.onArticleDetailsClick(article);
        } else {
            listener.onArticleAction(article, null);
        }
    }
}
