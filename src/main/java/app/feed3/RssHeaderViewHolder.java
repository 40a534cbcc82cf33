/*
 * Binds a section header for RSS rows. The header is filled from the item's type through the
 * inherited bindHeader. For RssItem models, the icon is then set from the pin state, and other
 * HeaderItem models leave the icon to bindHeader.
 */
package app.feed3;

import android.view.View;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;

import kotlin.jvm.internal.Intrinsics;

import app.article.card.SectionHeaderViewHolder;
import app.feed.FlowBlockListener;
import app.items.HeaderItem;
import app.reading2.PageSelector;
import feeditems.RssItem;
import pdf.odyssey.PdfDocumentController;

public final class RssHeaderViewHolder extends SectionHeaderViewHolder {
    public RssHeaderViewHolder(View itemView){
        super(itemView);
    }

    @Override
    public void bind(Service service,
                     HeaderItem model,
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

        // Header content comes first, so the pin icon set next applies on top of whatever
        // bindHeader set.
        bindHeader(model.type, listener);
        if (model instanceof RssItem) {
            updateIcon(((RssItem) model).pinned);
        }
    }

    /**
     * Only an explicit TRUE clears the icon, by passing resource 0; FALSE or null show the menu
     * icon. For example, pinned = null gives ic_menu_24dp.
     */
    public final void updateIcon(Boolean channelPinned) {
        setIconResource(Intrinsics.areEqual(channelPinned, Boolean.TRUE) ? 0 : R.drawable.ic_menu_24dp);
    }
}
