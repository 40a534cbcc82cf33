/*
 * Binds six articles from one section group into six fixed slots of a preview row. bind casts the
 * feed item to a section group and passes the arguments with their names to ArgumentChecks. It
 * then looks up each container by id and binds the section with the same index through the shared
 * ArticleViewHelper. The first two slots get a nine-line limit through bindArticleWithMaxLines,
 * while slots three to six use bindArticle, which takes no limit. The slot order is fixed, so a
 * container missing from the layout is skipped and the sections for later slots do not move up.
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
 * itemView, which bind searches, is inherited from ParallaxViewHolder and set by the constructor
 * call to super.
 */
public final class SixArticlesPreviewHolder extends ParallaxViewHolder {

    public SixArticlesPreviewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Service service,
                     FeedItem item,
                     FlowBlockListener listener,
                     PdfDocumentController documentController,
                     PageSelector articlePreviewLayoutManager,
                     ViewMode mode) {

        // Any other FeedItem type fails this cast with a ClassCastException before any view is
        // touched.
        HomeFeedSectionGroupItem model = (HomeFeedSectionGroupItem) item;
        ArgumentChecks.checkArguments(service, "service", model, "model", listener, "listener", articlePreviewLayoutManager, "articlePreviewLayoutManager", mode, "mode");

        // Indexes 0 to 5 are read with no size check, so each slot present in the layout needs a
        // section at its own index.
        final ViewGroup articleContainer1 = itemView.findViewById(R.id.article1);
        if (articleContainer1 != null) {
            ArticleViewHelper.shared.bindArticleWithMaxLines(listener, articleContainer1, model.sections.get(0).article, 9, model.sections.get(0).sectionInfo);
        }

        final ViewGroup articleContainer2 = itemView.findViewById(R.id.article2);
        if (articleContainer2 != null) {
            ArticleViewHelper.shared.bindArticleWithMaxLines(listener, articleContainer2, model.sections.get(1).article, 9, model.sections.get(1).sectionInfo);
        }

        final ViewGroup articleContainer3 = itemView.findViewById(R.id.article3);
        if (articleContainer3 != null) {
            // Slots three to six are bound with no line-limit argument, unlike the first two
            // slots.
            ArticleViewHelper.shared.bindArticle(listener, articleContainer3, model.sections.get(2).article, model.sections.get(2).sectionInfo);
        }

        final ViewGroup articleContainer4 = itemView.findViewById(R.id.article4);
        if (articleContainer4 != null) {
            ArticleViewHelper.shared.bindArticle(listener, articleContainer4, model.sections.get(3).article, model.sections.get(3).sectionInfo);
        }

        final ViewGroup articleContainer5 = itemView.findViewById(R.id.article5);
        if (articleContainer5 != null) {
            ArticleViewHelper.shared.bindArticle(listener, articleContainer5, model.sections.get(4).article, model.sections.get(4).sectionInfo);
        }

        final ViewGroup articleContainer6 = itemView.findViewById(R.id.article6);
        if (articleContainer6 != null) {
            ArticleViewHelper.shared.bindArticle(listener, articleContainer6, model.sections.get(5).article, model.sections.get(5).sectionInfo);
        }
    }

    // Nothing to release for this layout.
    @Override
    public void bind() {
    }

}
