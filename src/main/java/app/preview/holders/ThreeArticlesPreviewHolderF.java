/*
 * Binds the first three sections of a section group into three fixed article slots of a preview
 * row. bind casts the feed item to a section group and passes the arguments with their names to
 * ArgumentChecks. It then binds section i into the container with id article(i+1). All three slots
 * go through bindArticle, so no line limit is passed.
 */
package app.preview.holders;

import android.view.View;
import android.view.ViewGroup;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController.ViewMode;

import app.article.card.ArticleViewHelper;
import app.article.card.ParallaxViewHolder;
import app.feed.FlowBlockListener;
import app.items.FeedItem;
import app.items.HomeFeedSectionGroupItem;
import app.reading2.PageSelector;
import pdf.odyssey.PdfDocumentController;

/**
 * itemView, which bind searches, is inherited from ParallaxViewHolder.
 */
public final class ThreeArticlesPreviewHolderF extends ParallaxViewHolder {

    public ThreeArticlesPreviewHolderF(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Service service,
                     FeedItem item,
                     FlowBlockListener listener,
                     PdfDocumentController documentController,
                     PageSelector articlePreviewLayoutManager,
                     ViewMode mode) {

        // Any other FeedItem type fails this cast with a ClassCastException.
        HomeFeedSectionGroupItem model = (HomeFeedSectionGroupItem) item;
        ArgumentChecks.checkArguments(service, "service", model, "model", listener, "listener", articlePreviewLayoutManager, "articlePreviewLayoutManager", mode, "mode");

        // Each slot reads its own fixed index, 0 to 2, with no size check, so the group needs a
        // section for every slot found in the layout.
        final ViewGroup articleContainer1 = itemView.findViewById(R.id.article1);
        if (articleContainer1!=null) {
            ArticleViewHelper.shared.bindArticle(listener, articleContainer1, model.sections.get(0).article, model.sections.get(0).sectionInfo);
        }

        final ViewGroup articleContainer2 = itemView.findViewById(R.id.article2);
        if (articleContainer2!=null) {
            // A missing container is skipped, and the section meant for it is not moved to another
            // slot.
            ArticleViewHelper.shared.bindArticle(listener, articleContainer2, model.sections.get(1).article, model.sections.get(1).sectionInfo);
        }

        final ViewGroup articleContainer3 = itemView.findViewById(R.id.article3);
        if (articleContainer3!=null) {
            ArticleViewHelper.shared.bindArticle(listener, articleContainer3, model.sections.get(2).article, model.sections.get(2).sectionInfo);
        }
    }

    // Nothing to release for this layout.
    @Override
    public void bind() {
    }

}
