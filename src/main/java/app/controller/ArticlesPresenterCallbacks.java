/*
 * An ArticleScreenController for ArticleDetailsViewController. It turns article opening, saving
 * and section selection into screens pushed through the controller's page controller with its
 * dialog router. It also reflects translation changes on the articles view and in the feed.
 */
package app.controller;

import app.article.ArticleScreenController;
import app.common.Result;
import app.feed2.BaseFeed;
import app.article2.Article;
import com.evsanor.pressreader.android.reading.nativeflow.articlesview.ArticlesView;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import kotlin.jvm.internal.Intrinsics;

public final class ArticlesPresenterCallbacks extends ArticleScreenController {
    public final ArticleDetailsViewController controller;

    /**
     * Passes the host and the two view suppliers up to the base presenter, and keeps the host for
     * navigation and translation updates.
     */
    public ArticlesPresenterCallbacks(ArticleDetailsViewController articleDetailsViewController, CurrentArticleViewGetter currentArticleViewGetter, ArticleToolsBlockGetter articleToolsBlockGetter, BaseFeed baseFeed, AnimatedPagePreviewProvider animatedPagePreviewProvider) {
        super(articleDetailsViewController, currentArticleViewGetter, articleToolsBlockGetter, baseFeed, animatedPagePreviewProvider);
        this.controller = articleDetailsViewController;
    }

    @Override
    public final void onArticleOpened(Article article) {
        Intrinsics.checkNotNullParameter(article, "article");
        this.controller.getPageController().pushArticleController(this.controller.getDialogRouter(), article);
    }

    @Override
    public final void onSectionSelected(HomeFeedSection homeFeedSection) {
        this.controller.getPageController().pushFeedSection(this.controller.getDialogRouter(), homeFeedSection);
    }

    @Override
    public final void onArticleSaved(Article article) {
        Intrinsics.checkNotNullParameter(article, "article");
        this.controller.getPageController().pushArticleDetail(this.controller.getDialogRouter(), article);
    }

    @Override
    public final void onTranslationChanged(Result<Boolean> result, Article article) {
        Intrinsics.checkNotNullParameter(article, "article");
        ArticlesView articlesView = this.controller.articlesView;
        // A missing articles view only skips the badge; the feed update below still runs.
        if (articlesView != null) {
            articlesView.setTranslationBadge(result);
        }
        // Only a Loading result tells the feed that the article changed, while every result
        // updates the badge. The update is skipped when the host has no article provider.
        if (result instanceof Result.Loading) {
            BaseFeed baseFeed = this.controller.articleProvider;
            if (baseFeed != null) {
                baseFeed.onArticleUpdated(article);
            }
        }
    }
}
