/*
 * Builds feed view holders for article lists. Type 1 gets a section header without going through
 * the base factory. Every other type comes from the base factory, and types 2 and 101 to 106 are
 * then passed through useAllFilter.
 */
package app.article.card;

import android.view.ViewGroup;

public final class ArticleViewHolderFactory extends FeedViewHolderFactory {
    @Override
    public final ParallaxViewHolder<?> createViewHolder(ViewGroup viewGroup, int i) {
        if (i == 1) {
            return SectionHeaderViewHolder.inflate3(viewGroup);
        }
        ParallaxViewHolder<?> createViewHolder = super.createViewHolder(viewGroup, i);
        switch (i) {
            case 2:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
                // useAllFilter installs BookmarkIconUpdater as the bind callback, but only when
                // the holder is an ArticleCardHolder.
                return createViewHolder.useAllFilter();
            default:
                return createViewHolder;
        }
    }
}
