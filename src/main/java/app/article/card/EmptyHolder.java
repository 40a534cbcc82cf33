/*
 * A feed row holder whose view is shown exactly as inflated. Both bind methods do nothing, so the
 * row keeps no per-item state and needs no reset when it is recycled.
 */
package app.article.card;

import android.view.View;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;

import app.feed.FlowBlockListener;
import app.items.FeedItem;
import pdf.odyssey.PdfDocumentController;
import app.reading2.PageSelector;

public class EmptyHolder extends ParallaxViewHolder {

    public static final int VIEW_TYPE = 0;

    public EmptyHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind() {

    }

    @Override
    public void bind(Service service, FeedItem feedItem, FlowBlockListener listener, PdfDocumentController pdfDocumentController, PageSelector articlePreviewLayoutManager, ArticleHtmlController.ViewMode mode) {

    }
}
