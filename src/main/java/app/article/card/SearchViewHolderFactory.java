/*
 * Builds view holders for search results. Type 1 is a section header. Types 2 and 101 to 106
 * become a SimilarArticleViewHolder with the tablet search layout, or a PhoneArticleViewHolder
 * with the phone layout, depending on the flag fixed at construction. These holders do not go
 * through useAllFilter. Any other type falls back to the base factory.
 */
package app.article.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;
import com.bdfm.bdmag.android.R;

public final class SearchViewHolderFactory extends FeedViewHolderFactory {
    public final boolean isTablet;

    /**
     * The flag cannot change later, so one factory always builds the same layout family.
     */
    public SearchViewHolderFactory(boolean z) {
        this.isTablet = z;
    }

    @Override
    public final ParallaxViewHolder<?> createViewHolder(ViewGroup viewGroup, int i) {
        switch (i) {
            case 1:
                return SectionHeaderViewHolder.inflate3(viewGroup);
            case 2:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
                if (this.isTablet) {
                    View inflate = LayoutInflater.from(viewGroup == null ? null : viewGroup.getContext()).inflate(R.layout.search_tablet_article, viewGroup, false);
                    Intrinsics.checkNotNullExpressionValue(inflate, "view");
                    return new SimilarArticleViewHolder(inflate);
                }
                View inflate2 = LayoutInflater.from(viewGroup == null ? null : viewGroup.getContext()).inflate(R.layout.search_phone_article, viewGroup, false);
                Intrinsics.checkNotNullExpressionValue(inflate2, "view");
                return new PhoneArticleViewHolder(inflate2);
            default:
                return super.createViewHolder(viewGroup, i);
        }
    }
}
