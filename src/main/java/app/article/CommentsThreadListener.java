/*
 * Connects a comments thread view to its article context popup, forwarding thread events to the
 * popup's listener. The popup is closed when an action leads elsewhere.
 */
package app.article;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleContextPopup;
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;

import app.di.AppComponent4;
import app.article2.Article;
import opinion.Opinion;

public class CommentsThreadListener implements CommentsThreadView.ThreadListener {
    public final ArticleContextPopup owner;

    public CommentsThreadListener(ArticleContextPopup articleContextPopup) {
        this.owner = articleContextPopup;
    }

    @Override
    public void onOpinionAdded(Opinion opinion) {
        // The popup is closed before the listener is told, both here and when a profile search is
        // started from a comment.
        this.owner.dismiss();
        this.owner.listener.onSettingsApplied(opinion);
    }

    @Override
    public void onCommentSelected(String str) {
        this.owner.dismiss();
        this.owner.listener.onMenuItemClicked(app.search.SearchQuery.forProfile(str));
    }

    @Override
    public void onLoginRequired() {
        // Login is opened in the popup's themed context, and the popup stays open.
        AppComponent4.getInstance().getPageCache().openLogin(this.owner.themedContext);
    }

    @Override
    public void onArticleUpdated(Article article) {
        this.owner.listener.onIndexChanged(article.getFirstTitle(), article.pageNumber);
    }

    @Override
    public void dismiss() {
        this.owner.dismiss();
    }
}
