/*
 * Fills a five-slot card from a home-feed section group. After the cast and shared null checks,
 * the views article1 to article3 are bound through bindArticleWithMaxLines with 10 as the limit,
 * and article4 and article5 through plain bindArticle. Each view takes the section at one less
 * than its number.
 */
package app.preview.holders;

import android.view.View;
import android.view.ViewGroup;

import app.article.card.ArticleViewHelper;
import app.article.card.ParallaxViewHolder;
import app.feed.FlowBlockListener;
import app.items.FeedItem;
import app.items.HomeFeedSectionGroupItem;
import app.reading2.PageSelector;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;

import pdf.odyssey.PdfDocumentController;

public final class FiveArticleHolder extends ParallaxViewHolder {
    public FiveArticleHolder(View view) {
        super(view);
    }

    @Override
    public void bind(Service service, FeedItem feedItem, FlowBlockListener flowBlockListener, PdfDocumentController pdfDocumentController, PageSelector pageSelector, ArticleHtmlController.ViewMode viewMode) {
        // The cast throws ClassCastException for any FeedItem that is not a
        // HomeFeedSectionGroupItem.
        HomeFeedSectionGroupItem homeFeedSectionGroupItem = (HomeFeedSectionGroupItem) feedItem;
        ArgumentChecks.checkArguments(service, "service", homeFeedSectionGroupItem, "model", flowBlockListener, "listener", pageSelector, "articlePreviewLayoutManager", viewMode, "mode");
        ViewGroup articleView1 = (ViewGroup) this.itemView.findViewById(R.id.article1);
        // Only views found in the layout read their section, so with all five present the group
        // needs sections 0 to 4.
        if (articleView1 != null) {
            ArticleViewHelper.shared.bindArticleWithMaxLines(flowBlockListener, articleView1, homeFeedSectionGroupItem.sections.get(0).article, 10, homeFeedSectionGroupItem.sections.get(0).sectionInfo);
        }
        ViewGroup articleView2 = (ViewGroup) this.itemView.findViewById(R.id.article2);
        if (articleView2 != null) {
            ArticleViewHelper.shared.bindArticleWithMaxLines(flowBlockListener, articleView2, homeFeedSectionGroupItem.sections.get(1).article, 10, homeFeedSectionGroupItem.sections.get(1).sectionInfo);
        }
        ViewGroup articleView3 = (ViewGroup) this.itemView.findViewById(R.id.article3);
        if (articleView3 != null) {
            ArticleViewHelper.shared.bindArticleWithMaxLines(flowBlockListener, articleView3, homeFeedSectionGroupItem.sections.get(2).article, 10, homeFeedSectionGroupItem.sections.get(2).sectionInfo);
        }
        ViewGroup articleView4 = (ViewGroup) this.itemView.findViewById(R.id.article4);
        if (articleView4 != null) {
            // From the fourth slot on, no line limit is passed, so these two use bindArticle's own
            // behaviour.
            ArticleViewHelper.shared.bindArticle(flowBlockListener, articleView4, homeFeedSectionGroupItem.sections.get(3).article, homeFeedSectionGroupItem.sections.get(3).sectionInfo);
        }
        ViewGroup articleView5 = (ViewGroup) this.itemView.findViewById(R.id.article5);
        if (articleView5 != null) {
            ArticleViewHelper.shared.bindArticle(flowBlockListener, articleView5, homeFeedSectionGroupItem.sections.get(4).article, homeFeedSectionGroupItem.sections.get(4).sectionInfo);
        }
    }

    /**
     * Left empty; this holder binds only in the six-argument overload.
     */
    @Override
    public void bind() {
    }
}
