/*
 * Holder that looks up the show_more_button text view and leaves both bind methods empty. Binding
 * never changes that button, so its text and click handling are not set here. It extends the raw
 * ParallaxViewHolder type, so bind receives a plain FeedItem.
 */
package app.article.card;

import android.view.View;
import android.widget.TextView;

import app.feed.FlowBlockListener;
import app.items.FeedItem;
import app.reading2.PageSelector;
import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;
import pdf.odyssey.PdfDocumentController;

public class ShowMoreViewHolder extends ParallaxViewHolder {

    public static final int DEFAULT_TYPE = 0;
    /**
     * Looked up once in the constructor and may be null if the layout lacks that id.
     */
    public TextView showMoreButton;

    public ShowMoreViewHolder(View itemView) {
        super(itemView);
        showMoreButton = itemView.findViewById(R.id.show_more_button);
    }

    @Override
    public void bind(Service service, FeedItem item, FlowBlockListener listener, PdfDocumentController pdfController, PageSelector pageSelector, ArticleHtmlController.ViewMode viewMode) {
        //do nothing
    }

    @Override
    public void bind() {
        //do nothing
    }
}
