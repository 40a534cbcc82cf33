/*
 * Fills a two-slot feed block: bind casts the FeedItem to HomeFeedSectionGroupItem and runs
 * ArgumentChecks. It binds section 0 into article1 with plain bindArticle, then section 1 into
 * article2 with bindArticleWithMaxLines and a value of 4. Slots missing from the layout are
 * skipped, and the no-argument bind does nothing.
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

public final class TwoArticleStyledHolder extends ParallaxViewHolder {

    public TwoArticleStyledHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind() {
    }

    @Override
    public void bind(Service service, FeedItem model, FlowBlockListener listener,
                     pdf.odyssey.PdfDocumentController pdfController,
                     PageSelector articlePreviewLayoutManager, ArticleHtmlController.ViewMode mode) {
        // Any other FeedItem type throws ClassCastException here, before any argument is checked.
        HomeFeedSectionGroupItem homeFeedSectionGroupItem = (HomeFeedSectionGroupItem) model;
        ArgumentChecks.checkArguments(service, "service", homeFeedSectionGroupItem, "model", listener, "listener", articlePreviewLayoutManager, "articlePreviewLayoutManager", mode, "mode");

        ViewGroup articleGroup1 = itemView.findViewById(R.id.article1);
        // With article1 present, an empty sections list throws IndexOutOfBoundsException on
        // get(0).
        if (articleGroup1 != null) {
            ArticleViewHelper.shared.bindArticle(listener,  articleGroup1,
                    homeFeedSectionGroupItem.sections.get(0).article,
                    homeFeedSectionGroupItem.sections.get(0).sectionInfo
            );
        }
        ViewGroup articleGroup2 = itemView.findViewById(R.id.article2);
        if (articleGroup2 != null) {
            // Only this second slot is capped, at 4. A layout with article2 needs two sections.
            ArticleViewHelper.shared.bindArticleWithMaxLines(listener, articleGroup2,
                    homeFeedSectionGroupItem.sections.get(1).article, 4, homeFeedSectionGroupItem.sections.get(1).sectionInfo
            );
        }
    }
}
