/*
 * Fills a one-slot feed block: bind casts the FeedItem to HomeFeedSectionGroupItem and runs
 * ArgumentChecks. It then binds the first section's article and sectionInfo into the article1 view
 * with bindArticleWithMaxLines and a value of 10. The no-argument bind does nothing.
 */
package app.articlepreview;

import android.view.View;
import android.view.ViewGroup;
import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;
import app.article.card.ArticleViewHelper;
import app.article.card.ParallaxViewHolder;
import app.feed.FlowBlockListener;
import app.items.HomeFeedSectionGroupItem;
import app.items.FeedItem;
import app.preview.holders.ArgumentChecks;
import app.reading2.PageSelector;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;

public final class OneArticleHolder extends ParallaxViewHolder {

    public OneArticleHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind() {
    }

    @Override
    public void bind(Service service, FeedItem model, FlowBlockListener listener,
                     pdf.odyssey.PdfDocumentController pdfController,
                     PageSelector articlePreviewLayoutManager, ArticleHtmlController.ViewMode mode) {
        // Any other item type throws ClassCastException here, before the arguments are checked.
        HomeFeedSectionGroupItem homeFeedSectionGroupItem = (HomeFeedSectionGroupItem) model;
        ArgumentChecks.checkArguments(service, "service", homeFeedSectionGroupItem, "model",
                listener, "listener", articlePreviewLayoutManager, "articlePreviewLayoutManager", mode, "mode");
        ViewGroup articleGroup1 = itemView.findViewById(R.id.article1);
        // Without an article1 view nothing is bound. With one, an empty sections list throws
        // IndexOutOfBoundsException on get(0).
        if (articleGroup1 != null) {
            ArticleViewHelper.shared.bindArticleWithMaxLines(listener, articleGroup1,
                    homeFeedSectionGroupItem.sections.get(0).article, 10,
                    homeFeedSectionGroupItem.sections.get(0).sectionInfo);
        }
    }
}
