/*
 * Binds a sort-order spinner offering Relevance and Date, preselecting the search repository's
 * current order. The options, the spinner adapter and the SortItemSelectedListener all share one
 * IntRef holding the selected index, so a change made through the listener is visible to the
 * adapter. When the view model is gone, binding does nothing and the spinner keeps its previous
 * state.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.view.View
import android.widget.Spinner
import app.article.card.ParallaxViewHolder
import app.feed.FlowBlockListener
import app.reading2.PageSelector
import com.bdfm.bdmag.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.SearchSortOrder
import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter.SortOption
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController
import app.items.FeedItem
import kotlin.collections.listOf
import pdf.odyssey.PdfDocumentController
import kotlin.jvm.internal.Ref

internal class SortingViewHolder(
    private val adapter: SearchResultsArticlesAdapter,
    private val view: View
) : ParallaxViewHolder<FeedItem>(view) {
    override fun bind() {
        // nothing to do
    }

    override fun bind(
        service: Service,
        model: FeedItem,
        listener: FlowBlockListener,
        pdf: PdfDocumentController?,
        articlePreviewLayoutManager: PageSelector,
        mode: ArticleHtmlController.ViewMode
    ) {
        // The cast throws ClassCastException for any item other than ViewType20Item.
        model as SearchResultsArticlesView.ViewType20Item
        adapter.viewModelRef.get()?.let { viewModel ->
            val selectedOrder = viewModel.searchRepository.sortOrder
            val options = listOf(
                SortOption(
                    SearchSortOrder.Relevance,
                    view.context.getString(R.string.most_relevant),
                ),
                SortOption(
                    SearchSortOrder.Date,
                    view.context.getString(R.string.most_recently_published),
                ),
            )
            // This IntRef is shared by the spinner adapter and the selection listener, so
            // both see the same selected index.
            val selectedPosition = Ref.IntRef()
            // indexOfFirst returns -1 when no option matches; for example, Date gives 1 and
            // Relevance gives 0.
            selectedPosition.element = (
                options.indexOfFirst {
                    it.sort == selectedOrder
                }
            )
            // An order missing from the options falls back to index 0, so Relevance is shown.
            if (selectedPosition.element < 0) {
                selectedPosition.element = 0
            }
            val spinnerAdapter = SortOptionsAdapter(
                selectedPosition,
                options,
                itemView.context,
                R.layout.sorting_spinner_item,
            )
            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            itemView.findViewById<Spinner>(R.id.publications_sorting_spinner).apply {
                // Inside apply, adapter refers to the Spinner's own property. The holder's adapter
                // field has to be reached through this@SortingViewHolder instead.
                this.adapter = spinnerAdapter
                // The spinner adapter is assigned first because setSelection indexes into its
                // items; passing false selects without animating.
                setSelection(
                    selectedPosition.element,
                    false,
                )
                // The listener gets the same spinnerAdapter and IntRef, along with the outer
                // SearchResultsArticlesAdapter, so it can update the shared index and reach the
                // view model.
                onItemSelectedListener = SortItemSelectedListener(
                    spinnerAdapter,
                    selectedPosition,
                    this@SortingViewHolder.adapter,
                )
            }
        }
    }
}
