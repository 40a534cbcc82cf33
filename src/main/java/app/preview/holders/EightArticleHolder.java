/*
 * Fills an eight-slot card from a home-feed section group. bind casts the feed item, runs the
 * shared null checks, and then walks the views article1 to article8 in the item view. Each view
 * that exists gets the article and section info of the matching section, view N reading section
 * N-1, through plain bindArticle.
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

public final class EightArticleHolder extends ParallaxViewHolder {
    public EightArticleHolder(View view) {
        super(view);
    }

    @Override
    public void bind(Service service, FeedItem feedItem, FlowBlockListener flowBlockListener, PdfDocumentController pdfDocumentController, PageSelector pageSelector, ArticleHtmlController.ViewMode viewMode) {
        // Any FeedItem that is not a HomeFeedSectionGroupItem fails this cast with
        // ClassCastException.
        HomeFeedSectionGroupItem homeFeedSectionGroupItem = (HomeFeedSectionGroupItem) feedItem;
        // A null service, model, listener, page selector or mode throws here, naming the
        // parameter, before any view lookup.
        ArgumentChecks.checkArguments(service, "service", homeFeedSectionGroupItem, "model", flowBlockListener, "listener", pageSelector, "articlePreviewLayoutManager", viewMode, "mode");
        ViewGroup articleView1 = (ViewGroup) this.itemView.findViewById(R.id.article1);
        // Each slot is bound only when its view is found; an absent view skips that section
        // entirely.
        if (articleView1 != null) {
            ArticleViewHelper.shared.bindArticle(flowBlockListener, articleView1, homeFeedSectionGroupItem.sections.get(0).article, homeFeedSectionGroupItem.sections.get(0).sectionInfo);
        }
        ViewGroup articleView2 = (ViewGroup) this.itemView.findViewById(R.id.article2);
        if (articleView2 != null) {
            ArticleViewHelper.shared.bindArticle(flowBlockListener, articleView2, homeFeedSectionGroupItem.sections.get(1).article, homeFeedSectionGroupItem.sections.get(1).sectionInfo);
        }
        ViewGroup articleView3 = (ViewGroup) this.itemView.findViewById(R.id.article3);
        if (articleView3 != null) {
            ArticleViewHelper.shared.bindArticle(flowBlockListener, articleView3, homeFeedSectionGroupItem.sections.get(2).article, homeFeedSectionGroupItem.sections.get(2).sectionInfo);
        }
        ViewGroup articleView4 = (ViewGroup) this.itemView.findViewById(R.id.article4);
        if (articleView4 != null) {
            ArticleViewHelper.shared.bindArticle(flowBlockListener, articleView4, homeFeedSectionGroupItem.sections.get(3).article, homeFeedSectionGroupItem.sections.get(3).sectionInfo);
        }
        // Slots five to eight follow the same pattern. A layout with all eight views reads
        // sections 0 to 7, so the group must hold at least eight sections, and a group of seven
        // throws at get(7).
        ViewGroup articleView5 = (ViewGroup) this.itemView.findViewById(R.id.article5);
        if (articleView5 != null) {
            ArticleViewHelper.shared.bindArticle(flowBlockListener, articleView5, homeFeedSectionGroupItem.sections.get(4).article, homeFeedSectionGroupItem.sections.get(4).sectionInfo);
        }
        ViewGroup articleView6 = (ViewGroup) this.itemView.findViewById(R.id.article6);
        if (articleView6 != null) {
            ArticleViewHelper.shared.bindArticle(flowBlockListener, articleView6, homeFeedSectionGroupItem.sections.get(5).article, homeFeedSectionGroupItem.sections.get(5).sectionInfo);
        }
        ViewGroup articleView7 = (ViewGroup) this.itemView.findViewById(R.id.article7);
        if (articleView7 != null) {
            ArticleViewHelper.shared.bindArticle(flowBlockListener, articleView7, homeFeedSectionGroupItem.sections.get(6).article, homeFeedSectionGroupItem.sections.get(6).sectionInfo);
        }
        ViewGroup articleView8 = (ViewGroup) this.itemView.findViewById(R.id.article8);
        if (articleView8 != null) {
            ArticleViewHelper.shared.bindArticle(flowBlockListener, articleView8, homeFeedSectionGroupItem.sections.get(7).article, homeFeedSectionGroupItem.sections.get(7).sectionInfo);
        }
    }

    /**
     * Does nothing; the card is bound only through the six-argument overload.
     */
    @Override
    public void bind() {
    }
}
