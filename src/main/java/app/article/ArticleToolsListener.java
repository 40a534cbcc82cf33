/*
 * Routes the tools block's buttons to the screen controller, each acting on getCurrentArticle, so
 * the controller must have opened an article first or every handler throws.
 */
package app.article;

import android.view.View;

import org.jetbrains.annotations.NotNull;

import app.article2.Article;
import app.share.ArticleShareHelper;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock;

import kotlin.jvm.internal.Intrinsics;

public final class ArticleToolsListener implements ArticleToolsBlock.ArticleToolsListener {

    public final ArticleScreenController owner;

    public ArticleToolsListener(ArticleScreenController owner) {
        this.owner = owner;
    }

    @Override
    public void onBookmark() {
        // The bookmark tool goes to the share handler, which may prompt sign-in.
        owner.onArticleShared(owner.getCurrentArticle());
    }

    @Override
    public void onShare() {
        // The share tool bookmarks the current article with the owner's service.
        ArticleShareHelper.bookmarkArticle(
                owner.viewController.getActivity(), owner.service, owner.getCurrentArticle());
    }

    @Override
    public void onComment() {
        // The comment tool shows the context popup, through the like handler.
        owner.onArticleLiked(owner.getCurrentArticle());
    }

    @Override
    public void onMore(@NotNull View anchor) {
        Intrinsics.checkNotNullParameter(anchor, "anchor");
        Article article = owner.getCurrentArticle();
        float x = anchor.getX();
        // A NaN coordinate is rejected rather than rounded, since Math.round would turn it into 0.
        if (Float.isNaN(x)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        float y = anchor.getY();
        if (Float.isNaN(y)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        // X and Y are the anchor's position in its parent, rounded to the nearest pixel (12.5
        // becomes 13); comments are not requested.
        owner.onArticleViewClicked(article,
                Math.round(x), Math.round(y), anchor, false);
    }

    @Override
    public void onListen() {
        Article a = owner.getCurrentArticle();
        // The current article is read before this check, so it can throw even without a flow
        // controller.
        if (owner.flowController != null) {
            owner.flowController.openIssueOrArticle(a);
        }
    }
}
