/*
 * Binds a section header that may carry a description. bindHeader always runs, and only a
 * SectionDescriptionItem gets the larger title, a visible description and a hidden label. Any
 * other HeaderItem keeps whatever bindHeader set.
 */
package app.article.card

import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.bdfm.bdmag.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController.ViewMode
import app.feed.FlowBlockListener
import app.items.HeaderItem
import app.items.SectionDescriptionItem
import app.reading2.PageSelector
import pdf.odyssey.PdfDocumentController

class SectionDescriptionViewHolder(private val headerView: View) :
    SectionHeaderViewHolder(headerView) {
    override fun bind(
        service: Service,
        model: HeaderItem,
        listener: FlowBlockListener,
        documentController: PdfDocumentController?,
        articlePreviewLayoutManager: PageSelector,
        mode: ViewMode
    ) {
        bindHeader(model.type, listener)
        if (model is SectionDescriptionItem) {
            val headerItem = model
            (titleContainer.getParent() as View).layoutParams.height = -2

            // The description view is looked up on every bind and may be missing from the layout,
            // hence the null checks.
            val description = headerView.findViewById<TextView>(R.id.description)
            // getDimension already returns pixels for the current density, so the size is applied
            // with COMPLEX_UNIT_PX to avoid scaling it twice.
            titleView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                headerView.getContext().getResources()
                    .getDimension(R.dimen.section_header_font_large)
            )
            titleView.setText(headerItem.title)
            if (description != null) {
                description.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    headerView.getContext().getResources()
                        .getDimension(R.dimen.section_header_font_subtitle)
                )
            }
            description?.text = headerItem.description
            description?.visibility = View.VISIBLE
            labelView.visibility = View.GONE
        }
    }
}
