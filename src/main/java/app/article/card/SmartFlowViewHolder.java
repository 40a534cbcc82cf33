/*
 * A ParallaxViewHolder over FeedItem whose two bind overrides are empty, so binding it leaves the
 * inflated view unchanged.
 */
package app.article.card;

import android.view.View;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;

import app.feed.FlowBlockListener;
import app.items.FeedItem;
import pdf.odyssey.PdfDocumentController;
import app.reading2.PageSelector;

public class SmartFlowViewHolder extends ParallaxViewHolder<FeedItem> {
    public static final int DEFAULT_KIND = 0;

    /**
     * The service, item, listener, controllers and view mode passed here are all ignored.
     */
    @Override
    public void bind(Service service, FeedItem feedItem, FlowBlockListener flowBlockListener, PdfDocumentController pdfDocumentController, PageSelector pageSelector, ArticleHtmlController.ViewMode viewMode) {
    }

    @Override
    public void bind() {
    }

    public SmartFlowViewHolder(View view) {
        super(view);
    }
}
