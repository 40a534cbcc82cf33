package opening;

import app.article2.Article;
import app.home.HomeViewController;
import io.reactivex.functions.Action;

/**
 * Completion of the home screen's read-later toggle: once the article's collections are synced,
 * its row is drawn again with the state the server now holds.
 */
public final class ArticleOpenSuccess implements Action {
    private final HomeViewController controller;
    private final Article article;

    public ArticleOpenSuccess(HomeViewController controller, Article article) {
        this.controller = controller;
        this.article = article;
    }

    @Override
    public void run() {
        controller.refreshItem(article);
    }
}
