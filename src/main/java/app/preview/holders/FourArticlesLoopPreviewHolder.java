/*
 * Fills a grid of four article slots from one section group and hides the slots the group cannot
 * fill. bind casts the feed item to a section group and passes the arguments with their names to
 * ArgumentChecks. It then walks the four container ids in order, so slot i always shows section i.
 * Each filled slot is bound with a five-line limit, and every slot found in the layout has its
 * visibility set on each pass.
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

import java.util.List;

public final class FourArticlesLoopPreviewHolder extends ParallaxViewHolder {

    public FourArticlesLoopPreviewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Service service,
                     FeedItem item,
                     FlowBlockListener listener,
                     PdfDocumentController documentController,
                     PageSelector articlePreviewLayoutManager,
                     ViewMode mode) {

        HomeFeedSectionGroupItem model = (HomeFeedSectionGroupItem) item;
        ArgumentChecks.checkArguments(service, "service", model, "model", listener, "listener", articlePreviewLayoutManager, "articlePreviewLayoutManager", mode, "mode");

        // The order of this list sets the pairing: article1 gets section 0 and article4 gets
        // section 3, so any section after the fourth is never shown.
        final List<Integer> containers = kotlin.collections.CollectionsKt.listOf(new Integer[]{R.id.article1, R.id.article2, R.id.article3, R.id.article4});

        for (int i = 0, n = containers.size(); i < n; i++) {
            final ViewGroup articleContainer = itemView.findViewById(containers.get(i));
            // A slot missing from the inflated layout is skipped, and later sections do not move
            // into it.
            if (articleContainer != null) {
                // Containers without a matching section stay in the layout but are hidden.
                final boolean hasContent = model.sections.size() > i;

                // Example: with two sections, slots 1 and 2 are bound and slots 3 and 4 are
                // hidden; with an empty list, all four are hidden.
                if (hasContent) {
                    ArticleViewHelper.shared.bindArticleWithMaxLines(listener, articleContainer, model.sections.get(i).article, 5, model.sections.get(i).sectionInfo);
                }
                // Visibility is set on both branches because the holder can be reused: a slot
                // hidden for a short group must become visible again when a longer group is bound.
                articleContainer.setVisibility(hasContent ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    // Nothing to release for this layout.
    @Override
    public void bind() {
    }

}
