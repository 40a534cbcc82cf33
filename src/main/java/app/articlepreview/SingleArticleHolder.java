/*
 * Binds one ArticleItem to the whole item view with a default ArticleConfig and makes the view a
 * tap target. bind null-checks each argument except the pdf controller and calls
 * ArticleViewHelper.shared.bindArticle. It then sets an ArticleClickListener of kind 1, which asks
 * the listener to download the article with its lead.
 */
package app.articlepreview;

import android.view.View;
import com.evsanor.pressreader.android.core.Service;
import kotlin.jvm.internal.Intrinsics;
import app.article.card.ArticleViewHelper;
import app.article.card.ParallaxViewHolder;
import app.feed.FlowBlockListener;
import app.items.ArticleItem;
import app.items.FeedItem;
import app.reading2.PageSelector;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;

public final class SingleArticleHolder extends ParallaxViewHolder {

    public SingleArticleHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind() {
    }

    /**
     * ArticleClickListener's default branch reads this constant into a local.
     */
    public static final int defaultMode = 0;

    @Override
    public final void bind(Service service, FeedItem model, FlowBlockListener listener,
                           pdf.odyssey.PdfDocumentController pdfController, PageSelector articlePreviewLayoutManager,
                           ArticleHtmlController.ViewMode mode) {
        // Any FeedItem that is not an ArticleItem throws ClassCastException here, before the null
        // checks.
        ArticleItem articleItem = (ArticleItem) model;
        Intrinsics.checkNotNullParameter(service, "service");
        Intrinsics.checkNotNullParameter(articleItem, "model");
        Intrinsics.checkNotNullParameter(listener, "listener");
        Intrinsics.checkNotNullParameter(articlePreviewLayoutManager, "articlePreviewLayoutManager");
        Intrinsics.checkNotNullParameter(mode, "mode");
        View it = this.itemView;
        Intrinsics.checkNotNullExpressionValue(it, "it");
        // Same binding as ImageViewHolder: the whole item view with a default config.
        ArticleViewHelper.shared.bindArticle(listener, it, articleItem.article, new ArticleItem.ArticleConfig());
        // Kind 1 takes the default branch of onClick. The new listener replaces one left on a
        // recycled view.
        it.setOnClickListener(new ArticleClickListener(listener, articleItem, 1));
    }
}
