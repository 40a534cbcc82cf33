/*
 * Adapts ArticleFlowController callbacks onto an ArticleScreenController: each callback either
 * forwards to one owner method, reads owner state or the owner's details view, or does nothing. A
 * viewed article goes to onArticleBookmarked, which opens its issue; an anchored article opens the
 * translation picker; an opened menu goes to onMenuItemSelected and a clicked link to
 * onItemSelected.
 */
package app.article;

import android.view.View;

import androidx.annotation.NonNull;
import app.search.SearchQuery;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleFlowController;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;

import org.jetbrains.annotations.NotNull;

import app.article2.Article;
import opinion.Opinion;

/** Forwards article flow callbacks to the screen controller. */
public final class ArticleFlowListener implements ArticleFlowController.ArticleFlowCallbacks {
    public final ArticleScreenController owner;

    public ArticleFlowListener(ArticleScreenController owner) {
        this.owner = owner;
    }

    @Override
    public void onArticleRead(@NonNull Article article) {
    }

    @Override
    public void onArticleView(@NonNull Article article) {
        owner.onArticleBookmarked(article);
    }

    @Override
    public Object getCurrentContent() {
        // Returns the feed when the owner has one; otherwise it falls back to getCurrentArticle,
        // which throws if no article has been opened yet.
        return owner.dataSource != null ? owner.dataSource : owner.getCurrentArticle();
    }

    @Override
    public void onArticleAnchored(@NonNull Article article, @NonNull View anchor) {
        owner.showTranslationPrompt(article);
    }

    @Override
    public void onMenuOpened(@NonNull SearchQuery menu) {
        owner.onMenuItemSelected(menu);
    }

    @Override
    public void onMenuDismissed(@NonNull SearchQuery menu) {

    }

    @Override
    public void onLinkClicked(@NonNull Opinion opinion) {
        owner.onItemSelected(opinion);
    }

    @Override
    public ArticleHtmlController.ViewMode getMode() {
        // A missing details view and a null mode both end as ViewMode.None, so this never returns
        // null.
        ArticleDetailsView view = owner.detailsViewProvider.invoke();
        ArticleHtmlController.ViewMode mode = view == null ? null : view.getMode();
        return mode == null ? ArticleHtmlController.ViewMode.None : mode;
    }

    @Override
    public void onUrlAction(@NotNull String url, int pageNumber) {
        ArticleDetailsView view = owner.detailsViewProvider.invoke();
        if (view != null) {
            // Re-runs loadArticle with the article, service, query, image, mode and translation
            // the view already holds, redrawing the same content; with no view nothing happens.
            view.loadArticle(view.article, view.service, view.searchQuery, view.article2,
                    view.mode, view.translation);
        }
    }
}
