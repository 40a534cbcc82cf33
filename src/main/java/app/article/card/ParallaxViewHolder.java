/*
 * Base view holder for feed rows. It adds an abstract bind, taking the item and rendering context,
 * and an optional parallax placeholder. updateParallax sets the placeholder's height to one fifth
 * of the given value. Once a height is stored it can only shrink. For example, 500 gives 100; a
 * later 600 would give 120, which is not below 100, so it is ignored; a later 250 gives 50, which
 * is applied. A height of zero or less hides the placeholder. useAllFilter lets a factory attach
 * the bookmark icon callback and still return the same holder.
 */
package app.article.card;

import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;
import app.feed.FlowBlockListener;
import app.home2.ViewHolderBase;
import app.items.FeedItem;
import app.reading2.PageSelector;
import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;
import pdf.odyssey.PdfDocumentController;

public abstract class ParallaxViewHolder<T extends FeedItem> extends ViewHolderBase {
    public final View parallaxPlaceholder;
    /**
     * -1 means no height has been applied yet.
     */
    public int parallaxHeight;

    public ParallaxViewHolder(View view) {
        super(view);
        this.parallaxHeight = -1;
        this.parallaxPlaceholder = view.findViewById(R.id.paralax_placeholder);
    }

    public abstract void bind(Service service, T t, FlowBlockListener flowBlockListener, PdfDocumentController pdfDocumentController, PageSelector pageSelector, ArticleHtmlController.ViewMode viewMode);

    public void updateParallax(int i) {
        View view = this.parallaxPlaceholder;
        if (view != null) {
            // Shifting right by 0 changes nothing, so this is plain integer division by 5; 7 gives
            // 1.
            int i2 = (i / 5) >> 0;
            int i3 = this.parallaxHeight;
            // A stored 0 or negative value also blocks growth. For example, 3 stores 0 and hides
            // the view, and a later 500 (giving 100) is then ignored.
            if (i3 != -1 && i3 <= i2) {
                return;
            }
            int i4 = (i / 5) >> 0;
            this.parallaxHeight = i4;
            setParallaxHeight(i4);
        }
    }

    public final void setParallaxHeight(int i) {
        View view = this.parallaxPlaceholder;
        if (view != null) {
            if (i <= 0) {
                view.setVisibility(View.GONE);
                return;
            }
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Changing the existing LayoutParams only takes effect once they are set again on the
            // view, which the next line does.
            layoutParams.height = i;
            view.setLayoutParams(layoutParams);
            this.parallaxPlaceholder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns this in every case, so factories can chain it after building a holder. Only
     * ArticleCardHolder instances are changed.
     */
    public final ParallaxViewHolder<? extends FeedItem> useAllFilter() {
        if (this instanceof ArticleCardHolder) {
            ArticleCardHolder ArticleCardHolder = (ArticleCardHolder) this;
            BookmarkIconUpdater bookmarkIconUpdater = BookmarkIconUpdater.INSTANCE;
            Intrinsics.checkNotNullParameter(bookmarkIconUpdater, "any");
            ArticleCardHolder.onBindCallback = bookmarkIconUpdater;
        }
        return this;
    }
}
