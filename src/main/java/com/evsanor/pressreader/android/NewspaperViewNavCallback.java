/*
 * Reacts to render, auto-hide and title events from the newspaper view's web renderer. All state
 * lives on the shared NewspaperView. After a page renders, it marks view mode as selected and
 * hides the toolbar unless the page slider is showing. It then maps the rendered article to a page
 * number and hands the current page to the render view. If an article open was requested, it
 * schedules that open after a short delay.
 */
package com.evsanor.pressreader.android;

import android.text.TextUtils;
import android.view.View;

import app.article2.Article;
import app.article2.Page;
import app.resources.ScreenUtils;
import app.tasks.BooleanActionTask;

public class NewspaperViewNavCallback extends NewspaperView.ArticleWebListener {
    public final NewspaperView newspaperView;

    public NewspaperViewNavCallback(NewspaperView view) {
        view.super(null);
        newspaperView = view;
    }

    @Override
    public void onPageRendered(final Article article, final boolean sameTerm, final boolean scrollToArticle) {
        newspaperView.drawerNavigation.setViewModeSelected(true);
        if (newspaperView.bottomNavigation != null) {
            newspaperView.bottomNavigation.setViewModeSelected(true);
        }
        if (newspaperView.pageSlider.getVisibility() != View.VISIBLE) {
            newspaperView.setToolbarVisible(false);
        }

        // Only an article belonging to the issue currently shown counts; an article from another
        // issue is treated like null, so the page number is left alone.
        final Article currentArticle = article != null && newspaperView.issue.getIssue().getId().equals(article.issue.getId()) ? article : null;

        if (currentArticle != null) {
            int newPage = currentArticle.thumbnail.pageNumber;

            // When the render view is idle, a page above 1 is rounded down to an even number, so 7
            // becomes 6 and 1 stays 1.
            if (newPage > 1 && !newspaperView.isRenderViewBusy()) {
                newPage -= newPage % 2;
            }

            // The stored page is updated when it differs, or whenever the render view is idle.
            if (newPage != newspaperView.currentPage || !newspaperView.isRenderViewBusy()) {
                newspaperView.currentPage = newPage;
                newspaperView.issue.setCurrentPageNumber(newPage);
            }
        }

        final Page currentPage = newspaperView.getCurrentPage();
        // With no resolvable page, or a repeat of the same term, the view finishes and nothing is
        // rendered or opened.
        if (currentPage == null || sameTerm) {
            newspaperView.finish();
            return;
        }
        newspaperView.renderView.setCurrentPage(currentPage);

        if (scrollToArticle || newspaperView.articleOpenPending) {
            if (currentArticle != null) {
                // The article is opened 100 ms later through the shared handler, and only when it
                // belongs to this issue.
                ScreenUtils.getHandler().postDelayed(new BooleanActionTask(newspaperView, true, currentArticle), 100);
            }
        }
    }

    @Override
    public void scheduleAutoHide() {
        newspaperView.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!newspaperView.isFinishing() && newspaperView.pageSlider != null) {
                    newspaperView.tooltipHelper.hideAfter(2000);
                }
            }
        });
    }

    @Override
    public void onTitleChanged(String newTitle, boolean hasNavigation) {
        // An empty title, or one beginning with the issue title, falls back to the issue title; on
        // tablets the toolbar title is shown only in that case.
        if (TextUtils.isEmpty(newTitle) || newTitle.startsWith(newspaperView.issueTitle)) {
            newspaperView.setTitle(newspaperView.issueTitle);
            if (ScreenUtils.isTablet()) {
                newspaperView.getToolbarHelper().setTitleVisible(true);
            }
        } else {
            newspaperView.setTitle(newTitle);
            if (ScreenUtils.isTablet()) {
                newspaperView.getToolbarHelper().setTitleVisible(false);
            }
        }
    }
}
