/*
 * Handles render and title events while the newspaper view is in search mode. After a page
 * renders, it hides the toolbar unless the page slider is visible and resets the search view's
 * query.
 */
package com.evsanor.pressreader.android;

import android.text.TextUtils;
import android.view.View;

import app.article2.Article;

import com.evsanor.pressreader.android.search.SearchView;

public class NewspaperViewSearchCallback extends NewspaperView.ArticleWebListener {
    public final NewspaperView newspaperView;

    public NewspaperViewSearchCallback(NewspaperView view) {
        view.super(null);
        newspaperView = view;
    }

    @Override
    public void onPageRendered(Article article, boolean sameTerm, boolean scrollToArticle) {
        if (newspaperView.pageSlider.getVisibility() != View.VISIBLE) {
            newspaperView.setToolbarVisible(false);
        }
        SearchView searchView = newspaperView.searchView;
        // The search view can be absent, so the query reset is skipped then.
        if (searchView != null) {
            searchView.restoreDefaultQuery();
        }
    }

    @Override
    public void onTitleChanged(String newTitle, boolean hasNavigation) {
        // The same title rule as navigation mode, but the toolbar title visibility is set on every
        // device, not just tablets.
        if (TextUtils.isEmpty(newTitle) || newTitle.startsWith(newspaperView.issueTitle)) {
            newspaperView.setTitle(newspaperView.issueTitle);
            newspaperView.getToolbarHelper().setTitleVisible(true);
        } else {
            newspaperView.setTitle(newTitle);
            newspaperView.getToolbarHelper().setTitleVisible(false);
        }
    }
}
