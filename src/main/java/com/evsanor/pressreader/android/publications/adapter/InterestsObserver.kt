/*
 * A view holder for an interests carousel row that observes the view model's articleResults
 * LiveData and passes each Loading result's list to interestsAdapter. Binding with arguments
 * registers the observer and restores the carousel's layout state; the no-argument bind removes
 * the observer again. Both the view model and the lifecycle owner may be null, in which case no
 * observation starts.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.article.card.ParallaxViewHolder
import app.publications.adapters.PublicationsController as InterestsAdapter
import app.common.Result
import app.feed.FlowBlockListener
import app.items.FeedItem
import app.reading2.PageSelector
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController
import pdf.odyssey.PdfDocumentController

internal class InterestsObserver(
    private val adapter: SearchResultsArticlesAdapter,
    private val recycler: RecyclerView,
    private val interestsAdapter: InterestsAdapter,
    view: View,
) : ParallaxViewHolder<FeedItem>(view), Observer<Any?> {

    override fun bind() {
        adapter.viewModelRef.get()?.articleResults?.removeObserver(this)
    }

    override fun bind(
        service: Service,
        model: FeedItem,
        listener: FlowBlockListener,
        pdf: PdfDocumentController?,
        articlePreviewLayoutManager: PageSelector,
        mode: ArticleHtmlController.ViewMode,
    ) {
        // The cast throws ClassCastException when the row is given an item other than
        // ViewType21Item.
        model as SearchResultsArticlesView.ViewType21Item
        val viewModel = adapter.viewModelRef.get()
        val owner = adapter.lifecycleOwnerRef.get()
        if (viewModel != null && owner != null) {
            viewModel.articleResults.observe(owner, this)
        }
        val layoutManager = recycler.layoutManager
        // The key is "interestsCarousel" plus the section id, for example "interestsCarousel5" for
        // section 5.
        layoutManager?.onRestoreInstanceState(
            viewModel?.savedStates?.get("interestsCarousel" + adapter.sectionId),
        )
    }

    override fun onChanged(o: Any?) {
        val result = o as Result<*>
        if (result is Result.Loading) {
            // A null value becomes an empty list, so updateItems is still called, now with no
            // items.
            val newspapers = (result.value as List<*>?) ?: emptyList<Any?>()
            interestsAdapter.updateItems(newspapers, false, false, UnitSupplier.INSTANCE)
        }
    }
}
