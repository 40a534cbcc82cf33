/*
 * Binds the downloads row of the feed. The holder's item view is a DownloadedView, and each full
 * bind hands it the channel of the given ChannelItem to show. The no-argument bind does nothing.
 */
package app.feed3;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.publications.view.DownloadedView;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;

import kotlin.jvm.internal.Intrinsics;

import app.article.card.ParallaxViewHolder;
import app.feed.FlowBlockListener;
import app.reading2.PageSelector;
import feeditems.ChannelItem;
import pdf.odyssey.PdfDocumentController;

public final class DownloadedViewHolder extends ParallaxViewHolder<ChannelItem> {

    /**
     * The DownloadedView itself becomes the item view, which is what lets bind cast itemView back
     * to DownloadedView without a check.
     */
    public DownloadedViewHolder(DownloadedView downloadedView) {
        super(downloadedView);
    }

    @Override
    public void bind(Service service,
                     ChannelItem model,
                     FlowBlockListener listener,
                     PdfDocumentController pdfDocumentController,
                     PageSelector articlePreviewLayoutManager,
                     ArticleHtmlController.ViewMode viewMode) {
        // These checks throw on a null service, model, listener, page selector or view mode.
        // pdfDocumentController may be null and is not used.
        Intrinsics.checkNotNullParameter(service, "service");
        Intrinsics.checkNotNullParameter(model, "model");
        Intrinsics.checkNotNullParameter(listener, "listener");
        Intrinsics.checkNotNullParameter(articlePreviewLayoutManager, "articlePreviewLayoutManager");
        Intrinsics.checkNotNullParameter(viewMode, "mode");

        ((DownloadedView)itemView).showDownloads(model.channel);
    }

    @Override
    public void bind() {}
}
