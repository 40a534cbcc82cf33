/*
 * Article listener that closes the given AlertDialog when the article view asks to go back or be
 * dismissed. Every other article, comment, section, refresh and sign-in callback is an empty body.
 * The NewspaperView and SimpleArticleView arguments are not kept.
 */
package app.gallery;

import android.view.View;

import app.article2.Article;
import app.common.Result;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.nativeflow.SimpleArticleView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentViewFlow;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import opinion.Opinion;

public class ArticleDetailsDismisser implements ArticleDetailsView.ArticleListener {
    /**
     * The dialog is the only state; the two navigation callbacks both dismiss it.
     */
    public final androidx.appcompat.app.AlertDialog dialog;

    public ArticleDetailsDismisser(NewspaperView newspaperView, SimpleArticleView simpleArticleView, androidx.appcompat.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Back is handled exactly like dismissal: the dialog closes instead of navigating inside the
     * article view.
     */
    @Override
    public void onBackRequested() {
        dialog.dismiss();
    }

    @Override
    public void onDismissRequested() {
        dialog.dismiss();
    }

    /**
     * Selection, menu, opening and click events are consumed without effect while the details are
     * shown in this dialog.
     */
    @Override
    public void onItemSelected(Opinion abstractContentItem) {

    }

    @Override
    public void onMenuItemSelected(app.search.SearchQuery item) {

    }

    @Override
    public void onArticleOpened(Article article) {

    }

    @Override
    public void onArticleViewClicked(Article article, int i, int i1, View parentView, boolean isCloseToTitle) {

    }

    @Override
    public void onSectionSelected(HomeFeedSection homeFeedSection) {

    }

    /**
     * Sharing, saving, liking, commenting and bookmarking are likewise ignored here, so none of
     * these actions has any effect from this dialog.
     */
    @Override
    public void onArticleShared(Article article) {

    }

    @Override
    public void onArticleSaved(Article article) {

    }

    @Override
    public void onArticleLiked(Article article) {

    }

    @Override
    public void onArticleCommented(Article article) {

    }

    @Override
    public void onArticleBookmarked(Article article) {

    }

    @Override
    public void onCommentAdded(AddCommentViewFlow addCommentViewFlow) {

    }

    /**
     * Refresh, author, translation and sign-in requests are also ignored.
     */
    @Override
    public void onRefreshRequested() {

    }

    @Override
    public void onAuthorSelected(Article article) {

    }

    @Override
    public void onTranslationChanged(Result<Boolean> change, Article article) {

    }

    @Override
    public void onSignInRequested() {

    }
}
