/*
 * Fills a feed card that has three fixed article slots from a section-group item. Each slot view
 * is looked up by its id in order and gets the section at the same position. Slots beyond the
 * group's section count keep their layout space but are hidden. The no-argument bind does nothing.
 */
package app.articlepreview;

import android.view.View;
import android.view.ViewGroup;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;

import app.article.card.ArticleViewHelper;
import app.article.card.ParallaxViewHolder;
import app.feed.FlowBlockListener;
import app.items.FeedItem;
import app.items.HomeFeedSectionGroupItem;
import app.preview.holders.ArgumentChecks;
import app.reading2.PageSelector;
import pdf.odyssey.PdfDocumentController;

import java.util.Iterator;

public final class ArticlePreviewHolder extends ParallaxViewHolder {

    public ArticlePreviewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Service service, FeedItem model, FlowBlockListener listener, PdfDocumentController pdfDocumentController, PageSelector articlePreviewLayoutManager, ArticleHtmlController.ViewMode mode) {
        // The cast throws ClassCastException for any other FeedItem kind, before the argument
        // checks run.
        HomeFeedSectionGroupItem group = (HomeFeedSectionGroupItem) model;
        ArgumentChecks.checkArguments(service, "service", group, "model", listener, "listener", articlePreviewLayoutManager, "articlePreviewLayoutManager", mode, "mode");
        // The slot order sets the section order: article1 shows section 0, article2 shows section
        // 1 and article3 shows section 2.
        Iterable articleIds = kotlin.collections.CollectionsKt.listOf(new Integer[]{R.id.article1, R.id.article2, R.id.article3});
        int index = 0;
        Iterator iterator = articleIds.iterator();
        while (iterator.hasNext()) {
            Object id = iterator.next();
            int nextIndex = index + 1;
            // A slot missing from the layout is skipped, but the index still advances, so later
            // slots keep their section positions.
            ViewGroup viewGroup = itemView.findViewById(((Number) id).intValue());
            if (viewGroup != null) {
                // With two sections, indexes 0 and 1 bind and index 2 gives false, so article3 is
                // hidden; sections past the third are never shown.
                boolean wasBound = group.sections.size() > index;
                if (wasBound) {
                    ArticleViewHelper.shared.bindArticle(listener, viewGroup, group.sections.get(index).article, group.sections.get(index).sectionInfo);
                }
                // Slots without a matching section keep their space but are hidden
                viewGroup.setVisibility(!wasBound ? ViewGroup.INVISIBLE : ViewGroup.VISIBLE);
            }
            index = nextIndex;
        }
    }

    @Override
    public void bind() {
    }
}
