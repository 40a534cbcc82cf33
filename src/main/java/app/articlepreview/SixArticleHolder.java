/*
 * Fills a six-slot feed block from a HomeFeedSectionGroupItem. bind casts the feed item and runs
 * ArgumentChecks over the service, model, listener, layout manager and mode. It then binds section
 * n-1 into view article n for n from 1 to 6, each with ArticleViewHelper.shared.bindArticle and
 * the section's sectionInfo, with no line limit. Slots are filled in order, so an exception from a
 * short sections list leaves the earlier slots bound and the later ones not rebound.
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

public final class SixArticleHolder extends ParallaxViewHolder {

    public SixArticleHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind() {
    }

    @Override
    public void bind(Service service, FeedItem model, FlowBlockListener listener,
                     pdf.odyssey.PdfDocumentController pdfController,
                     PageSelector articlePreviewLayoutManager, ArticleHtmlController.ViewMode mode) {
        // The cast runs before ArgumentChecks. A wrong item type throws ClassCastException, while
        // null passes the cast and reaches the checks.
        HomeFeedSectionGroupItem homeFeedSectionGroupItem = (HomeFeedSectionGroupItem) model;
        ArgumentChecks.checkArguments(service, "service", homeFeedSectionGroupItem, "model",
                listener, "listener", articlePreviewLayoutManager, "articlePreviewLayoutManager", mode, "mode");
        ViewGroup articleGroup1 = itemView.findViewById(R.id.article1);
        // A layout lacking this id skips the slot instead of failing.
        if (articleGroup1 != null) {
            ArticleViewHelper.shared.bindArticle(listener, articleGroup1,
                    homeFeedSectionGroupItem.sections.get(0).article, homeFeedSectionGroupItem.sections.get(0).sectionInfo
            );
        }
        ViewGroup articleGroup2 = itemView.findViewById(R.id.article2);
        if (articleGroup2 != null) {
            ArticleViewHelper.shared.bindArticle(listener, articleGroup2,
                    homeFeedSectionGroupItem.sections.get(1).article, homeFeedSectionGroupItem.sections.get(1).sectionInfo
            );
        }
        ViewGroup articleGroup3 = itemView.findViewById(R.id.article3);
        if (articleGroup3 != null) {
            ArticleViewHelper.shared.bindArticle(listener, articleGroup3,
                    homeFeedSectionGroupItem.sections.get(2).article, homeFeedSectionGroupItem.sections.get(2).sectionInfo
            );
        }
        ViewGroup articleGroup4 = itemView.findViewById(R.id.article4);
        if (articleGroup4 != null) {
            ArticleViewHelper.shared.bindArticle(listener, articleGroup4,
                    homeFeedSectionGroupItem.sections.get(3).article, homeFeedSectionGroupItem.sections.get(3).sectionInfo
            );
        }
        ViewGroup articleGroup5 = itemView.findViewById(R.id.article5);
        if (articleGroup5 != null) {
            ArticleViewHelper.shared.bindArticle(listener, articleGroup5,
                    homeFeedSectionGroupItem.sections.get(4).article, homeFeedSectionGroupItem.sections.get(4).sectionInfo
            );
        }
        // Index 5 means a layout with article6 needs at least six sections. With fewer, get throws
        // IndexOutOfBoundsException here, after slots one to five are bound.
        ViewGroup articleGroup6 = itemView.findViewById(R.id.article6);
        if (articleGroup6 != null) {
            ArticleViewHelper.shared.bindArticle(listener, articleGroup6,
                    homeFeedSectionGroupItem.sections.get(5).article, homeFeedSectionGroupItem.sections.get(5).sectionInfo
            );
        }
    }
}
