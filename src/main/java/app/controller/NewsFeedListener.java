package app.controller;

import android.app.Activity;
import android.view.View;

import app.actions2.SmartFlowView;
import app.article2.Article;
import app.navigation.BaseNavigator;
import app.social.Comment;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot;
import kotlin.jvm.internal.Intrinsics;

/**
 * Flow callbacks of the news feed screen: back goes to the screen (then to the hosting activity),
 * the progress bar follows the flow's loading state, and article clicks and selections go to the
 * flow.
 */
public final class NewsFeedListener extends ArticleHtmlWebViewRoot.ArticleHtmlListener {
    public final NewsFeedController controller;
    public final View view;

    public NewsFeedListener(NewsFeedController controller, View view) {
        this.controller = controller;
        this.view = view;
    }

    @Override
    public void onBackRequested() {
        if (controller.handleBack()) {
            return;
        }
        Activity activity = BaseNavigator.RouterLookup.findActivity(view.getContext());
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @Override
    public void onLoadingChanged(boolean active) {
        View progressBar = controller.getProgressBar();
        if (progressBar != null) {
            progressBar.setVisibility(active ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onArticleItemClicked(Article article, Comment comment) {
        Intrinsics.checkNotNullParameter(article, "article");
        SmartFlowView flow = controller.getSmartFlowView();
        if (flow != null) {
            flow.showInfo(article, comment);
        }
    }

    @Override
    public void onArticleSelected(Article article) {
        Intrinsics.checkNotNullParameter(article, "article");
        SmartFlowView flow = controller.getSmartFlowView();
        if (flow != null) {
            flow.setArticle(article);
        }
    }

    @Override
    public void onExternalLink(String url, boolean external) {
        Intrinsics.checkNotNullParameter(url, "url");
    }
}
