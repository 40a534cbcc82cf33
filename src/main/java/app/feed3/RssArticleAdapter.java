/*
 * Feed adapter that shows article types 2 and 101 to 106 with RssArticleViewHolder on the
 * rss_article layout. Every other type is handed to FeedAdapter.
 */
package app.feed3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bdfm.bdmag.android.R;

import kotlin.jvm.internal.Intrinsics;

import app.article.card.ParallaxViewHolder;
import app.items.ArticleItem;

public final class RssArticleAdapter extends FeedAdapter {
    @Override
    public ParallaxViewHolder<?> createViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        ParallaxViewHolder<?> result;
        switch (viewType) {
            // All seven article types share one layout and one holder. A new article type must be
            // listed here to get the RSS layout; otherwise it falls through to the parent
            // factories.
            case 2:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
                View viewHolder = LayoutInflater.from(parent.getContext()).inflate(R.layout.rss_article, parent, false);
                Intrinsics.checkNotNullExpressionValue(viewHolder, "view");
                ParallaxViewHolder<ArticleItem> holderWithAllFilter = new RssArticleViewHolder(viewHolder);
                // useAllFilter is applied to each new holder before it is returned, so every RSS
                // article row has it from its first bind.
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
