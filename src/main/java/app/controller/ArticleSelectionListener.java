/*
 * Keeps the article presenter in step with the article the user scrolls to: each selection that
 * ArticlesView reports goes to updateCurrentArticle, and is ignored while the controller has no
 * presenter.
 */
package app.controller;

import app.article2.Article;

import com.evsanor.pressreader.android.reading.nativeflow.articlesview.ArticlesView;

public final class ArticleSelectionListener implements ArticlesView.OnArticleSelectedListener {
    @Override
    public void onArticleSelected(Article article) {
        if (controller.articlePresenter != null) {
            controller.articlePresenter.updateCurrentArticle(article);
        }
    }

    public final ArticleDetailsViewController controller;

    public ArticleSelectionListener(ArticleDetailsViewController controller) {
        this.controller = controller;
    }
}
