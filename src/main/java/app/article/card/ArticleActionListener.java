/*
 * Turns a click on an article card into one FlowBlockListener callback, chosen by the mode fixed
 * at construction, so one listener class serves several controls of a card.
 */
package app.article.card;

import android.view.View;

import app.article2.Article;
import app.feed.FlowBlockListener;

public final class ArticleActionListener implements View.OnClickListener {

    public final int mode;
    public final FlowBlockListener listener;
    public final Article article;

    public ArticleActionListener(FlowBlockListener listener, Article article, int mode) {
        this.mode = mode;
        this.listener = listener;
        this.article = article;
    }

    @Override
    public final void onClick(View v) {
        // Modes 3 and 4 both open the article's details. Any mode outside 0 to 4 acts like mode 1
        // and reports an update with no extra data.
        switch (mode) {
            case 0:
                // Mode 0 passes the article's own origin along with it.
                listener.onArticleClick(article, article.origin);
                return;
            case 1:
                listener.onArticleUpdated(article, null);
                return;
            case 2:
                listener.onArticleMenuClick(article, v);
                return;
            case 3:
                listener.onArticleDetailsClick(article);
                return;
            case 4:
                listener.onArticleDetailsClick(article);
                return;
            default:
                listener.onArticleUpdated(article, null);
        }
    }
}
