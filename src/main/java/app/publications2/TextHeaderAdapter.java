/*
 * Article flow adapter that keeps one fixed header entry at the top of its list. The constructor
 * adds the header and refreshes, clearItems trims everything after it, indexOfInSource shifts
 * positions past it, and header binding hides its dividers and shows the given text.
 */
package app.publications2;

import android.view.View;

import app.article.card.ParallaxViewHolder;
import app.article.card.SectionHeaderViewHolder;
import app.collections.BaseFlowAdapter;
import app.di.AppComponent4;
import app.feed.FlowBlockListener;
import app.feed2.BaseFeed;
import flow.FlowEntry;
import app.items.HeaderItem;
import app.article2.Article;
import app.reading2.PageSelector;
import app.tasks.ShutdownRunnable;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;
import kotlin.jvm.internal.Intrinsics;

public final class TextHeaderAdapter extends BaseFlowAdapter {

    public final String headerText;

    public final int headerCount;

    public TextHeaderAdapter(BaseFeed feed, PageSelector pageSelector, FlowBlockListener itemListener, String headerText) {
        super(feed, AppComponent4.getInstance().locationProvider, itemListener, null, pageSelector, ArticleHtmlController.ViewMode.TopNews, false, ShutdownRunnable.NO_OP, ShutdownRunnable.EMPTY, null);
        this.headerText = headerText;
        // headerCount must match the number of entries added before refresh; clearItems and
        // indexOfInSource both offset by it.
        headerCount = 1;
        items.add(new FlowEntry(new HeaderItem(HeaderItem.HeaderType.RSS)));
        refresh();
    }

    // Removes entries from the end of the list down to index headerCount, keeping the header entries.
    @Override
    public void clearItems() {
        int i = items.size() - 1;
        int n = headerCount;
        // On an empty list, or one holding only the header, i is below n, so nothing is removed.
        if (i >= n) {
            do {
                int j = i - 1;
                // Removing from the end leaves lower indexes in place; with 4 entries and
                // headerCount 1 it removes indexes 3, 2 and 1, then stops.
                items.remove(i);
                if (i == n) {
                    return;
                }
                i = j;
            } while (true);
        }
    }

    @Override
    public int indexOfInSource(Article article) {
        // Source positions are shifted past the header, so source index 0 maps to list index 1.
        return headerCount + super.indexOfInSource(article);
    }

    @Override
    public void onBindViewHolder(ParallaxViewHolder parallaxViewHolder, int position) {
        super.onBindViewHolder(parallaxViewHolder, position);

        if (parallaxViewHolder instanceof SectionHeaderViewHolder) {
            SectionHeaderViewHolder hvh;
            hvh = (SectionHeaderViewHolder) parallaxViewHolder;
            // INVISIBLE hides the top divider but keeps its space in the layout.
            hvh.topDivider.setVisibility(View.INVISIBLE);

            hvh.setBottomDividerVisible(false);

            String text = headerText;
            // A null headerText fails here when the header row is bound.
            Intrinsics.checkNotNullParameter(text, "text");
            hvh.titleView.setText(text);
        }
    }
}
