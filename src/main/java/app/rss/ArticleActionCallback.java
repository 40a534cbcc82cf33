package app.rss;

import app.article2.Article;

/**
 * Runs when an article's read-later change is saved: the article's row on the collection screen
 * is redrawn, so its saved state shows.
 */
public final class ArticleActionCallback implements io.reactivex.functions.Action {
    public final CollectionController controller;
    public final Article article;

    public ArticleActionCallback(CollectionController controller, Article article) {
        this.controller = controller;
        this.article = article;
    }

    @Override
    public void run() {
        controller.refreshArticleItem(article);
    }
}
