/*
 * Receives article-view events for a category feed and forwards them straight to the
 * NativeSmartFlow it is given. Item clicks show article info and selections set the current
 * article. Back requests go to the activity found from the view's context, while mode changes and
 * external links are only checked for null.
 */
package app.controller;

import android.app.Activity;
import android.view.View;

import app.article2.Article;
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot;
import kotlin.jvm.internal.Intrinsics;
import app.navigation.BaseNavigator;
import app.social.Comment;

public final class CategoryFeedListener
    extends ArticleHtmlWebViewRoot.ArticleHtmlListener {
    public final View view;
    public final NativeSmartFlow flow;

    public CategoryFeedListener(View view, NativeSmartFlow flow,
                                CategoryFeedFragment fragment) {
        this.view = view;
        this.flow = flow;
    }

    @Override
    public void onBackRequested() {
        // Does nothing when no activity can be found from the view's context.
        Activity activity = BaseNavigator.RouterLookup.findActivity(view
            .getContext());
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @Override
    public void onModeChanged(ArticleHtmlController.ViewMode m) {
        Intrinsics.checkNotNullParameter(m, "m");
    }

    @Override
    public void onArticleItemClicked(Article article, Comment comment) {
        Intrinsics.checkNotNullParameter(article, "article");
        Intrinsics.checkNotNullParameter(comment, "comment");
        flow.showInfo(article, comment);
    }

    @Override
    public void onArticleSelected(Article article) {
        Intrinsics.checkNotNullParameter(article, "article");
        flow.setArticle(article);
    }

    @Override
    public void onExternalLink(String title, boolean openInBrowser) {
        // Unlike ArticleViewListener, this class takes no action for external links; it only
        // rejects a null title.
        Intrinsics.checkNotNullParameter(title, "titleBar");
    }
}
