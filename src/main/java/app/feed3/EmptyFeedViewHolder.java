/*
 * Holds the empty-feed placeholder row. FeedAdapter inflates, tags and sizes its view, and neither
 * bind overload changes anything in it.
 */
package app.feed3;

import android.view.View;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;

import kotlin.jvm.internal.Intrinsics;

import app.article.card.ParallaxViewHolder;
import app.feed.FlowBlockListener;
import app.reading2.PageSelector;
import feeditems.SpacerItem;
import pdf.odyssey.PdfDocumentController;

public final class EmptyFeedViewHolder extends ParallaxViewHolder<SpacerItem> {
    public EmptyFeedViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Service service, SpacerItem model, FlowBlockListener listener, PdfDocumentController pdfDocumentController, PageSelector articlePreviewLayoutManager, ArticleHtmlController.ViewMode viewMode) {
        // Only argument checks happen here: a null service, model, listener, page selector or view
        // mode throws, and the placeholder view is left as inflated.
        Intrinsics.checkNotNullParameter(service, "service");
        Intrinsics.checkNotNullParameter(model, "model");
        Intrinsics.checkNotNullParameter(listener, "listener");
        Intrinsics.checkNotNullParameter(articlePreviewLayoutManager, "articlePreviewLayoutManager");
        Intrinsics.checkNotNullParameter(viewMode, "mode");
    }

    @Override
    public void bind() {}
}
