package app.home;

import android.os.Parcelable;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.home.view.PublicationsHomeView;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;

import java.util.ArrayList;
import java.util.List;

import app.article.card.ParallaxViewHolder;
import app.feed.FlowBlockListener;
import app.items.ArticleBlockItem;
import app.publication.PublicationData;
import app.reading2.PageSelector;
import pdf.odyssey.PdfDocumentController;

/**
 * Holder of the home feed's publications carousel (view type 16). Shows the newspapers of an
 * ArticleBlockItem; recyclerState keeps the carousel's scroll position while the holder is
 * recycled and is handed back on the next bind.
 */
public class PublicationsHomeViewHolder extends ParallaxViewHolder<ArticleBlockItem> {
    public Parcelable recyclerState;

    public PublicationsHomeViewHolder(PublicationsHomeView view) {
        super(view);
    }

    /** Nothing of its own to let go when recycled: the adapter saves the carousel's scroll state. */
    @Override
    public void bind() {
    }

    @Override
    public void bind(Service service, ArticleBlockItem item, FlowBlockListener flowBlockListener, PdfDocumentController pdfDocumentController, PageSelector pageSelector, ArticleHtmlController.ViewMode viewMode) {
        PublicationData block = item.block;
        PublicationsHomeView view = (PublicationsHomeView) itemView;
        view.setSingleTitle(block.isSingleTitle);
        List<HubItemView<?>> rows = new ArrayList<>();
        for (HubItem.Newspaper newspaper : block.newspapers) {
            rows.add(new HubItemView.Publication(newspaper));
        }
        view.showNewspapers(rows, block.thumbnailUrl == null ? "" : block.thumbnailUrl, recyclerState, NewspaperFilter.FilterMode.All);
        recyclerState = null;
    }
}
