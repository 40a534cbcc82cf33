/*
 * Click handler for a featured article row: when a listener is present, it passes its article to
 * the listener's onArticleDownload with a null second argument. The holder given to the
 * constructor is not kept.
 */
package app.article.card;

import android.view.View;

import app.feed.FlowBlockListener;
import app.article2.Article;

public class ArticleClickListener implements View.OnClickListener {
	public final Article article;
	public final FlowBlockListener listener;

	public ArticleClickListener(OpinionViewHolder opinionViewHolder, FlowBlockListener listener, Article article) {
		this.listener = listener;
		this.article = article;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onArticleDownload(article, null);
		}
	}
}
