package app.article.card;

import android.view.View;
import android.widget.TextView;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;

import app.feed.FlowBlockListener;
import app.items.FeedItem;
import pdf.odyssey.PdfDocumentController;
import app.reading2.PageSelector;

public class EmptyTextHolder extends ParallaxViewHolder {

    public static final int VIEW_TYPE = 0;

    public TextView text;

    public EmptyTextHolder(View itemView) {
        super(itemView);
        text = itemView.findViewById(R.id.text);
    }

    @Override
    public void bind() {

    }

    /**
     * Shows the item's text (its title); the rows of view type 5 (LoadingItem, the empty first page
     * of a search) have none, so the text is cleared and a reused view never keeps old text.
     */
    @Override
    public void bind(Service service, FeedItem feedItem, FlowBlockListener listener, PdfDocumentController pdfDocumentController, PageSelector articlePreviewLayoutManager, ArticleHtmlController.ViewMode mode) {
        text.setText(feedItem.getTitle());
    }
}
