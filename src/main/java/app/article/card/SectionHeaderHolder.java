/*
 * Binds a feed section header. The shared header binding runs for every HeaderItem, and a
 * TypedHeaderItem also gets its title text and a clickable label.
 */
package app.article.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;

import app.actions.ClickDispatcher;
import app.feed.FlowBlockListener;
import app.items.HeaderItem;
import app.items.TypedHeaderItem;
import pdf.odyssey.PdfDocumentController;
import app.reading2.PageSelector;

public final class SectionHeaderHolder extends SectionHeaderViewHolder {

    public static final int VIEW_TYPE
            = 0;

    /**
     * Inflates section_header with the parent's layout params but attachToRoot false, because
     * RecyclerView attaches the view itself.
     */
    public static final SectionHeaderHolder create(ViewGroup parent) {
        View view
                = LayoutInflater.from(parent == null ? null : parent.getContext()).inflate(R.layout.section_header, parent, false);
        return new SectionHeaderHolder(view);
    }

    @Override
    public void bind(Service service,
                            HeaderItem model,
                            FlowBlockListener listener,
                            PdfDocumentController pdfDocumentController,
                            PageSelector articlePreviewLayoutManager,
                            ArticleHtmlController.ViewMode mode) {
        // Runs for every header item. Only the typed branch below sets the title and label.
        bindHeader(model.type, listener);
        if (model instanceof TypedHeaderItem) {
            this.titleView.setText(((TypedHeaderItem) model).title);
            // The label shows only when the header has no divider. With a divider it is GONE and
            // takes no space.
            this.labelView.setVisibility(!(((TypedHeaderItem) model).hasDivider) ? View.VISIBLE : View.GONE);
            // Label clicks go through ClickDispatcher, which gets the listener, the model and this
            // holder.
            this.labelView.setOnClickListener((View.OnClickListener) (new ClickDispatcher(listener, model, this)));
        }
    }

    public SectionHeaderHolder(View itemView) {
        super(itemView);
    }
}
