package com.evsanor.pressreader.android.reading.nativeflow;

import android.view.View;

import androidx.appcompat.widget.m_2;

import app.article2.Article;

/**
 * Hands the article byline to the article listener as a menu item.
 */
public class ArticleMenuClickListener implements View.OnClickListener {

    public final SimpleArticleView view;
    public final Article article;

    public ArticleMenuClickListener(SimpleArticleView view, Article article) {
        this.view = view;
        this.article = article;
    }

    @Override
    public void onClick(View v) {
        // Built from the byline text, so the article must have a byline.
        m_2 popup = m_2.h(article.byline.getText());
        view.listener.onMenuItemSelected(popup);
    }
}
