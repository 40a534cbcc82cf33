/*
 * Fills a four-slot card from a home-feed section group, mixing two binding styles. The first two
 * views use plain bindArticle, and article3 and article4 go through bindArticleWithMaxLines with
 * 10 as the limit. View N always takes section N-1, and only views present in the item view are
 * bound.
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

public final class MixedArticleHolder extends ParallaxViewHolder {
    public MixedArticleHolder(View view) {
        super(view);
    }

    @Override
    public void bind(Service service, FeedItem feedItem, FlowBlockListener flowBlockListener, PdfDocumentController pdfDocumentController, PageSelector pageSelector, ArticleHtmlController.ViewMode viewMode) {
        // Throws ClassCastException when the feed item is not a HomeFeedSectionGroupItem.
        HomeFeedSectionGroupItem homeFeedSectionGroupItem = (HomeFeedSectionGroupItem) feedItem;
        ArgumentChecks.checkArguments(service, "service", homeFeedSectionGroupItem, "model", flowBlockListener, "listener", pageSelector, "articlePreviewLayoutManager", viewMode, "mode");
        ViewGroup articleView1 = (ViewGroup) this.itemView.findViewById(R.id.article1);
        // An absent view skips its section, but with all four views present, the group must hold
        // sections 0 to 3.
        if (articleView1 != null) {
            ArticleViewHelper.shared.bindArticle(flowBlockListener, articleView1, homeFeedSectionGroupItem.sections.get(0).article, homeFeedSectionGroupItem.sections.get(0).sectionInfo);
        }
        ViewGroup articleView2 = (ViewGroup) this.itemView.findViewById(R.id.article2);
        if (articleView2 != null) {
            ArticleViewHelper.shared.bindArticle(flowBlockListener, articleView2, homeFeedSectionGroupItem.sections.get(1).article, homeFeedSectionGroupItem.sections.get(1).sectionInfo);
        }
        ViewGroup articleView3 = (ViewGroup) this.itemView.findViewById(R.id.article3);
        if (articleView3 != null) {
            // From here on, the slots pass 10 to bindArticleWithMaxLines, reversing the order used
            // by FiveArticleHolder, where the limited slots come first.
            ArticleViewHelper.shared.bindArticleWithMaxLines(flowBlockListener, articleView3, homeFeedSectionGroupItem.sections.get(2).article, 10, homeFeedSectionGroupItem.sections.get(2).sectionInfo);
        }
        ViewGroup articleView4 = (ViewGroup) this.itemView.findViewById(R.id.article4);
        if (articleView4 != null) {
            ArticleViewHelper.shared.bindArticleWithMaxLines(flowBlockListener, articleView4, homeFeedSectionGroupItem.sections.get(3).article, 10, homeFeedSectionGroupItem.sections.get(3).sectionInfo);
        }
    }

    /**
     * Does nothing; binding happens only in the six-argument overload.
     */
    @Override
    public void bind() {
    }
}
