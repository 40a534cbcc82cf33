/*
 * Binds a carousel of interests. The full bind stores the feed listener and submits the item's
 * interests to the carousel's adapter, which must already be a ListAdapter of Interest. The
 * no-argument bind sets the listener back to null. INTEREST_DIFF gives such an adapter its rules
 * for diffing successive lists.
 */
package app.article.card

import android.view.View
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bdfm.bdmag.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController.ViewMode
import app.feed.FlowBlockListener
import app.items.ItemsListItem
import app.model.Interest
import app.reading2.PageSelector
import pdf.odyssey.PdfDocumentController

class InterestsCarouselViewHolder(view: View) : ParallaxViewHolder<ItemsListItem>(view) {

    @JvmField
    val carousel: RecyclerView

    @JvmField
    var listener: FlowBlockListener? = null


    init {
        carousel = view.findViewById(R.id.interests_carousel)
    }


    override fun bind() {
        listener = null
    }

    override fun bind(
        service: Service,
        model: ItemsListItem,
        listener: FlowBlockListener,
        documentController: PdfDocumentController?,
        articlePreviewLayoutManager: PageSelector,
        mode: ViewMode
    ) {
        this.listener = listener
        (carousel.getAdapter() as ListAdapter<Interest, RecyclerView.ViewHolder>).submitList(model.items)
    }

    companion object {
        val EMPTY: InterestsCarouselViewHolder? = null
        @JvmField
        val INTEREST_DIFF: DiffUtil.ItemCallback<Interest> =
            object : DiffUtil.ItemCallback<Interest>() {
                // Two items are the same interest when their names match, and their contents are
                // unchanged when interestId matches, so a renamed interest counts as a removal
                // plus an insert rather than an update.
                override fun areItemsTheSame(oldItem: Interest, newItem: Interest): Boolean {
                    return oldItem.name == newItem.name
                }

                override fun areContentsTheSame(oldItem: Interest, newItem: Interest): Boolean {
                    return oldItem.interestId == newItem.interestId
                }
            }
    }
}
