/*
 * Relays events from the article HTML view to the NewsFeedController that owns it. Back requests
 * go to the activity found from the view's context. Mode changes, selections and item clicks
 * update the host or its smartFlowView, and do nothing when that view is null. Readiness and
 * external links post UiTaskRunnable work to the UI thread, and dismiss, refresh and loading
 * changes each reopen the home screen in a fixed mode.
 */
package app.controller;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import app.article2.Article;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot;
import app.handlers.DispatchRunnable;
import kotlin.jvm.internal.Intrinsics;
import app.navigation.BaseNavigator;
import app.actions2.SmartFlowView;
import app.social.Comment;

public final class ArticleViewListener
    extends ArticleHtmlWebViewRoot.ArticleHtmlListener {
    public final NewsFeedController host;
    public final View view;

    public ArticleViewListener(NewsFeedController host,
                                      View view) {
        this.host = host;
        this.view = view;
    }

    @Override
    public void onBackRequested() {
        Activity activity = BaseNavigator.RouterLookup.findActivity(view
            .getContext());
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @Override
    public void onModeChanged(ArticleHtmlController.ViewMode m) {
        Intrinsics.checkNotNullParameter(m, "m");
        // The host's mode is set only when it differs, so a repeated mode causes no setMode call.
        if (this.host.getMode() != m) {
            this.host.setMode(m);
        }
    }

    @Override
    public void onReady() {
        Activity act = this.host.getActivity();
        if (act != null) {
            // runOnUiThread runs the task at once when already on the UI thread and queues it
            // otherwise. Kind 0 hides the host's progress bar.
            act.runOnUiThread(new UiTaskRunnable(this.host, 0));
        }
    }

    @Override
    public void onViewShown() {
        Activity act = this.host.getActivity();
        if (act != null) {
            act.runOnUiThread(
                new DispatchRunnable(this.host, this.view));
        }
    }

    @Override
    public void onArticleItemClicked(Article article, Comment comment) {
        Intrinsics.checkNotNullParameter(article, "article");
        Intrinsics.checkNotNullParameter(comment, "comment");
        SmartFlowView smartFlowView = this.host.smartFlowView;
        if (smartFlowView != null) {
            smartFlowView.showInfo(article, comment);
        }
    }

    @Override
    public void onArticleSelected(Article article) {
        Intrinsics.checkNotNullParameter(article, "article");
        SmartFlowView smartFlowView = this.host.smartFlowView;
        if (smartFlowView != null) {
            smartFlowView.setArticle(article);
        }
    }

    @Override
    public void onDismiss() {
        this.host.openHomeScreen("MODE_EDIT_INTERESTS");
    }

    @Override
    public void onRefresh() {
        this.host.openHomeScreen("MODE_EDIT_PUBLICATIONS");
    }

    @Override
    public void onLoadingChanged(boolean loading) {
        // A true flag opens the home screen in add-interests mode; false passes null as the mode.
        this.host
            .openHomeScreen(loading ? "MODE_ADD_INTERESTS" : null);
    }

    @Override
    public void onExternalLink(String title, boolean openInBrowser) {
        Intrinsics.checkNotNullParameter(title, "titleBar");
        // A null title fails the check above and an empty one is ignored. Otherwise kind 1 copies
        // smartFlowView's mode to the host.
        if (!TextUtils.isEmpty(title)) {
            Activity act = this.host.getActivity();
            if (act != null) {
                act.runOnUiThread(new UiTaskRunnable(this.host, 1));
            }
        }
    }
}
