package app.feed3;

import android.view.View;

/**
 * Row of an RSS article in the list layout of a collection; bound like the RSS card.
 */
public class RssArticleListViewHolder extends RssArticleViewHolder {

    public RssArticleListViewHolder(View itemView) {
        super(itemView);
    }
}
