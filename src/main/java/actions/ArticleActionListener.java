package actions;

import android.view.View;

import app.article2.Article;

/** Told when an action is picked for an article in a context popup; view is the clicked row. */
public interface ArticleActionListener {
    void onArticleAction(Article article, View view);
}
