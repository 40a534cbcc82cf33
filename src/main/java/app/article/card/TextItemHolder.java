/*
 * Shows a JsonDebugItem's raw JSON string in a single text view. Nothing else is bound, and bind()
 * with no arguments leaves the view untouched.
 */
package app.article.card;

import android.view.View;
import android.widget.TextView;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;

import app.feed.FlowBlockListener;
import app.items.FeedItem;
import app.items.JsonDebugItem;
import pdf.odyssey.PdfDocumentController;
import app.reading2.PageSelector;

public class TextItemHolder extends ParallaxViewHolder {

    public static final int VIEW_TYPE = 0;

    public TextView text;

    public TextItemHolder(View itemView) {
        super(itemView);
        text = itemView.findViewById(R.id.text);
    }

    @Override
    public void bind() {

    }

    @Override
    public void bind(Service service, FeedItem feedItem, FlowBlockListener listener, PdfDocumentController pdfDocumentController, PageSelector articlePreviewLayoutManager, ArticleHtmlController.ViewMode mode) {
        // Only JsonDebugItem rows may be bound here, and any other FeedItem throws
        // ClassCastException. The text is set on every bind, so it replaces whatever a recycled
        // view showed.
        JsonDebugItem item = (JsonDebugItem) feedItem;
        text.setText(item.json);
    }
}
