/*
 * Builds view holders for the bookmarks list. Type 1 is a section header. Types 2, 101 to 103, 105
 * and 106 use the bookmarks single-article layout in a SingleArticleHolder. Type 104 uses the
 * one-image bookmarks layout in an ImageViewHolder. Those article types go through useAllFilter,
 * so an ArticleCardHolder among them gets the bookmark icon callback. Type 8 is a
 * PageSetViewHolder with no filter. Any other type falls back to the base factory.
 */
package app.article.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;
import app.articlepreview.ImageViewHolder;
import app.articlepreview.SingleArticleHolder;
import com.bdfm.bdmag.android.R;

public final class BookmarksViewHolderFactory extends FeedViewHolderFactory {
    @Override
    public final ParallaxViewHolder<?> createViewHolder(ViewGroup viewGroup, int i) {
        switch (i) {
            case 1:
                return SectionHeaderViewHolder.inflate3(viewGroup);
            case 2:
            case 101:
            case 102:
            case 103:
            case 105:
            case 106:
                // ViewInflater null-checks the container and throws if it is null.
                View inflate = ViewInflater.inflate(viewGroup, R.layout.article_native_bookmarks_item_view, viewGroup, false);
                Intrinsics.checkNotNullExpressionValue(inflate, "view");
                return new SingleArticleHolder(inflate).useAllFilter();
            case 104:
                View inflate2 = ViewInflater.inflate(viewGroup, R.layout.article_native_bookmarks_one_image_item_view, viewGroup, false);
                Intrinsics.checkNotNullExpressionValue(inflate2, "view");
                return new ImageViewHolder(inflate2).useAllFilter();
            case 8:
                // This branch inflates directly, so the container is not null-checked first.
                View inflate3 = LayoutInflater.from(viewGroup == null ? null : viewGroup.getContext()).inflate(R.layout.article_flow_bookmarks_page_set_item_view, viewGroup, false);
                Intrinsics.checkNotNullExpressionValue(inflate3, "view");
                return new PageSetViewHolder(inflate3);
            default:
                return super.createViewHolder(viewGroup, i);
        }
    }
}
