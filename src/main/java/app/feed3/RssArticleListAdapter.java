/*
 * Feed adapter for the list form of RSS articles. Types 2 and 101 to 106 inflate rss_article into
 * an RssArticleListViewHolder, and other types go to FeedAdapter. It differs from
 * RssArticleAdapter only in that holder class.
 */
package app.feed3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bdfm.bdmag.android.R;

import kotlin.jvm.internal.Intrinsics;

import app.article.card.ParallaxViewHolder;
import app.items.ArticleItem;

public final class RssArticleListAdapter extends FeedAdapter {
    @Override
    public ParallaxViewHolder<?> createViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        ParallaxViewHolder<?> result;
        switch (viewType) {
            // The seven article types share one layout and one holder. An article type missing
            // from this list falls through to the parent factories.
            case 2:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
                View viewHolder = LayoutInflater.from(parent.getContext()).inflate(R.layout.rss_article, parent, false);
                Intrinsics.checkNotNullExpressionValue(viewHolder, "view");
                ParallaxViewHolder<ArticleItem> holderWithAllFilter = new RssArticleListViewHolder(viewHolder);
                // useAllFilter is applied to each new holder before it is returned, so every list
                // row has it from its first bind.
                holderWithAllFilter.useAllFilter();
                result = holderWithAllFilter;
                break;
            default:
                result = super.createViewHolder(parent, viewType);
                break;
        }
        return result;
    }
}
