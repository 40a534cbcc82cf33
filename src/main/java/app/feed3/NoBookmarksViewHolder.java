/*
 * Holds the no-bookmarks placeholder row, typed on PromoItem. FeedAdapter inflates, tags and sizes
 * its view, and neither bind overload changes it.
 */
package app.feed3;

import android.view.View;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;

import kotlin.jvm.internal.Intrinsics;

import app.article.card.ParallaxViewHolder;
import app.feed.FlowBlockListener;
import app.reading2.PageSelector;
import feeditems.PromoItem;
import pdf.odyssey.PdfDocumentController;

public final class NoBookmarksViewHolder extends ParallaxViewHolder<PromoItem> {
    public NoBookmarksViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Service service, PromoItem model, FlowBlockListener listener, PdfDocumentController pdfDocumentController, PageSelector articlePreviewLayoutManager, ArticleHtmlController.ViewMode viewMode) {
        // Only argument checks happen here: a null service, model, listener, page selector or view
        // mode throws, and pdfDocumentController may be null.
        Intrinsics.checkNotNullParameter(service, "service");
        Intrinsics.checkNotNullParameter(model, "model");
        Intrinsics.checkNotNullParameter(listener, "listener");
        Intrinsics.checkNotNullParameter(articlePreviewLayoutManager, "articlePreviewLayoutManager");
        Intrinsics.checkNotNullParameter(viewMode, "mode");
    }

    @Override
    public void bind() {}
}
