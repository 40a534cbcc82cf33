/*
 * On a click, builds a profile search query from the channel id of the article's byline and passes
 * it to the view's listener through onMenuItemSelected.
 */
package com.evsanor.pressreader.android.reading.nativeflow;

import android.view.View;

import app.search.SearchQuery;

import app.article2.Article;

public class ArticleMenuClickListener implements View.OnClickListener {

    public final SimpleArticleView view;
    public final Article article;

    public ArticleMenuClickListener(SimpleArticleView view, Article article) {
        this.view = view;
        this.article = article;
    }

    @Override
    public void onClick(View v) {
        SearchQuery popup = SearchQuery.forProfile(article.byline.getChannelId());
        view.listener.onMenuItemSelected(popup);
    }
}
