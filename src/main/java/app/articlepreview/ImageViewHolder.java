/*
 * Binds one ArticleItem across the whole item view and makes that view clickable. bind casts the
 * FeedItem and null-checks each argument except the pdf controller. It hands itemView and the
 * article to ArticleViewHelper with a fresh ArticleConfig, then sets an ArticleClickListener of
 * kind 0, so a tap calls onArticleDownload with the article and its lead.
 */
package app.articlepreview;

import android.view.View;
import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;
import kotlin.jvm.internal.Intrinsics;
import app.article.card.ArticleViewHelper;
import app.article.card.ParallaxViewHolder;
import app.feed.FlowBlockListener;
import app.items.ArticleItem;
import app.items.FeedItem;
import app.reading2.PageSelector;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;
import pdf.odyssey.PdfDocumentController;

public final class ImageViewHolder extends ParallaxViewHolder {

    public ImageViewHolder(android.view.View itemView) {
        super(itemView);
        // Construction fails with a NullPointerException if the layout has no image_container
        // view; the found view itself is not stored.
        Intrinsics.checkNotNullExpressionValue(itemView.findViewById(R.id.image_container), "itemView.findViewById(R.id.image_container)");
    }

    @Override
    public void bind(){
    }

    @Override
    public void bind(Service service, FeedItem model, FlowBlockListener listener, PdfDocumentController pdfController, PageSelector articlePreviewLayoutManager, ArticleHtmlController.ViewMode mode) {
        ArticleItem articleItem = (ArticleItem) model;
        Intrinsics.checkNotNullParameter(service, "service");
        Intrinsics.checkNotNullParameter(articleItem, "model");
        Intrinsics.checkNotNullParameter(listener, "listener");
        Intrinsics.checkNotNullParameter(articlePreviewLayoutManager, "articlePreviewLayoutManager");
        Intrinsics.checkNotNullParameter(mode, "mode");
        View it = itemView;
        Intrinsics.checkNotNullExpressionValue(it, "it");
        // The whole item view is bound with a default (all flags off) config.
        ArticleViewHelper.shared.bindArticle(listener, it, articleItem.article, new ArticleItem.ArticleConfig());
        // setOnClickListener replaces any listener left from a previous bind when the holder is
        // recycled.
        it.setOnClickListener(new ArticleClickListener(listener, articleItem, 0));

    }
}
